package com.weldedor.android.xmediator.core.internal

/** Receives a viewability tracker's events. */
internal typealias ViewabilityCallback = (ViewabilityEvent) -> Unit
