package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.internal.CoroutineContexts

/** [NetworkStatusProvider] for Helium adapters. */
internal class HeliumAdaptersNetworkStatusProvider(private val contexts: CoroutineContexts) : NetworkStatusProvider
