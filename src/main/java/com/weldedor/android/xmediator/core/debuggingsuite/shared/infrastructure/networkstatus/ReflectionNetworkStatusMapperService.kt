package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.CoroutineContexts
import com.weldedor.android.xmediator.core.internal.SharedExtras

/** Finds network status by looking up the networks' classes. */
internal class ReflectionNetworkStatusMapperService(
    private val sharedExtras: SharedExtras,
    private val contexts: CoroutineContexts,
) : NetworkStatusMapperService
