/*
 * Initialises every network of an init response in parallel on coroutineContext. It then splits
 * the networks into ok and failed by each InitContext's initResult, tells onNetworkInitialized
 * about each name and builds a MediationResult. The result also completes done, which
 * awaitInitialization suspends on, so loads that wait through NetworkInitializationWaiter resume
 * once the first initialize call ends.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.core.Either
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Initialises the networks the init response names, all at once, and tells who waits when that is done. */
internal class NetworkInitializationService(
    private val coroutineContext: CoroutineContext,
    private val onNetworkInitialized: ((String, Boolean) -> Unit)?,
    private val refreshScheduler: RefreshScheduler,
) {
    /**
     * complete keeps only the first value, so a later initialize returns its own result while
     * waiters still get the first one.
     */
    private val done = CompletableDeferred<MediationResult>()
    val initializedNetworks = CopyOnWriteArrayList<String>()

    /**
     * networks and params are paired by index through zip; any extra entries in the longer list
     * are skipped.
     */
    suspend fun initialize(networks: List<InitContext>, params: List<InitParams>, context: Context, activityRef: WeakReference<Activity>): MediationResult =
        withContext(coroutineContext) {
            // Returns only after every child is done. An exception in one child cancels the rest
            // and leaves initialize before done is completed.
            coroutineScope {
                networks.zip(params).map { (initContext, initParams) ->
                    async { InitializeNetworkCoroutine(initContext, initParams, context, activityRef).run() }
                }.awaitAll()
            }
            // Success is read from initResult after the coroutines ran, and the name always comes
            // from the matching InitParams.
            val (ok, failed) = networks.zip(params).partition { it.first.initResult is Either.Success }
            ok.forEach { initializedNetworks.add(it.second.name) }
            (ok.map { it.second.name to true } + failed.map { it.second.name to false }).forEach { onNetworkInitialized?.invoke(it.first, it.second) }
            MediationResult(ok.map { it.second.name }, failed.map { it.second.name }).also { done.complete(it) }
        }

    /** Waits until the networks have been initialised. */
    suspend fun awaitInitialization(): MediationResult = done.await()
}
