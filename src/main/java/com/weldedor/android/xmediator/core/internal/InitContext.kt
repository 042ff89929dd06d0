package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * One network's initialisation: the adapter, the clock it is timed on, and its result once done.
 * The adapter is made on first use, so an adapter class the app lacks fails that network's init.
 */
internal class InitContext(
    makeNetwork: () -> MediationNetworkWrapper,
    val clock: TimeProvider,
    val metrics: MetricsCollector,
    private val extraParams: Map<String, String>,
) {
    val network by lazy(makeNetwork)
    var initResult: Either<AdapterLoadError, Unit>? = null

    /** Parameters the SDK adds to the server's for every network. */
    fun loadParams(): Map<String, String> = extraParams
}
