package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.internal.CoroutineContexts

/** Works out the status of the stored networks through the mapper. */
internal class NetworkStatusService(
    private val networkRepository: InMemoryNetworkRepository,
    private val mapperService: NetworkStatusMapperService,
    private val contexts: CoroutineContexts,
)
