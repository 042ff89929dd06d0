package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.internal.CoroutineContexts

/** [NetworkStatusProvider] for Meta when mediated through AdMob. */
internal class MetaViaAdMobNetworkStatusProvider(private val contexts: CoroutineContexts) : NetworkStatusProvider
