package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/** Downloads the images the debugging suite shows. */
class ImageDownloader
