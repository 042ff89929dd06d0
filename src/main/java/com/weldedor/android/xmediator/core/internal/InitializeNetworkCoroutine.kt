/*
 * Initializes one ad network with its configuration map joined with the load params. The call is
 * timed, and the latency is recorded under the network's name only when initialization succeeds.
 * The outcome is stored in initContext.initResult rather than returned from run, so callers read
 * it there; if anything throws, an initialization error is stored instead.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

internal class InitializeNetworkCoroutine (
    private val initContext: InitContext,
    private val initParams: InitParams,
    private val context: Context,
    private val activityRef: WeakReference<Activity>
) {

    suspend fun run() {
        try {
            val start = initContext.clock.now()
            val network = initContext.network
            toParameterMap(initParams.configuration).let {
                network.initialize(it + initContext.loadParams(), context, activityRef)
            }
                .also {
                    if (it is Either.Success) {
                        initContext.metrics.record(
                            initParams.name,
                            initContext.clock.now() - start
                        )
                    }
                }
        } catch (e: Throwable) {
            XMediatorLogger.error { e.toString() }
            // Any throwable, including a coroutine cancellation, is logged and turned into this
            // error.
            error(AdapterLoadError.Initialization)
        }.also { result ->
            initContext.initResult = result
        }
    }
}
