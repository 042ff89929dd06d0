package com.weldedor.android.xmediator.core.internal

/** Lets a load wait until the networks have been initialised. */
internal class NetworkInitializationWaiter(private val service: NetworkInitializationService) {
    suspend fun await() {
        service.awaitInitialization()
    }
}
