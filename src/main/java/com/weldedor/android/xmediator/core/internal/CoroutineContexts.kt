package com.weldedor.android.xmediator.core.internal

/** The same dispatcher holder as [CoroutineDispatchers]. */
internal typealias CoroutineContexts = CoroutineDispatchers
