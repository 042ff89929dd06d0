package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService

/** Looks up the network picked in the in-app debugging suite. */
internal class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val selectedNetworkRepository: SelectedNetworkRepository,
    private val networkStatusService: NetworkStatusService,
)
