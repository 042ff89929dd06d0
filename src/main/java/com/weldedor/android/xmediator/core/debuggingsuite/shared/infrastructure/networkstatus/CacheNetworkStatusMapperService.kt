package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.CoroutineContexts

/** Caches what [delegate] and [providers] report. */
internal class CacheNetworkStatusMapperService(
    private val delegate: NetworkStatusMapperService,
    private val providers: List<NetworkStatusProvider>,
    private val contexts: CoroutineContexts,
) : NetworkStatusMapperService
