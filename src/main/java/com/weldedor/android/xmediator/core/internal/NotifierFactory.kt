package com.weldedor.android.xmediator.core.internal

/** The clock that notifications and lifecycles are stamped with. */
internal typealias NotifierFactory = TimeProvider
