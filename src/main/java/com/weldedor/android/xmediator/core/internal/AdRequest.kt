package com.weldedor.android.xmediator.core.internal

/** The first request of a load, as follow-up requests refer to it. */
internal typealias AdRequest = AdLoadResult
