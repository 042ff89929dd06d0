package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

/** Gives the status of networks that reflection alone cannot detect. */
internal interface NetworkStatusProvider
