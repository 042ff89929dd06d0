package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

/** The network adapters made so far, by class name. */
internal class MediationNetworkWrapperCache {
    val wrappers = ConcurrentHashMap<String, MediationNetworkWrapper>()
}
