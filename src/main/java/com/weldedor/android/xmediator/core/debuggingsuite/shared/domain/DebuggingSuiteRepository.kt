package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/** The debugging suite's view of the SDK's networks. */
internal interface DebuggingSuiteRepository
