package com.weldedor.android.xmediator.core.internal

/** Holds whether an ad is being shown. */
internal class AdShowStateHolder
