/*
 * Receives load events and forwards them to NotifierService. A load result is sent at once only
 * while notifyImmediately is true; otherwise only the latest one is kept in lastLoadResult.
 * notifyLoadResult builds its opportunity report from the adOpportunityReport field, so the report
 * is null until adOpportunityReport is set.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadResultNotifier(
    val notifierService: NotifierService
) : LoadResultListener {

    var notifyImmediately: Boolean = false
    var lastLoadResult: WaterfallLoadResult? = null
    var adOpportunityReport: AdOpportunityReport? = null

    override fun onError(lifecycleId: String, error: AdLoadError.Failed) {
        notifierService.onError(lifecycleId, error)
    }

    fun notifyLoadResult(loadResult: WaterfallLoadResult) {
        val opportunityReport = adOpportunityReport?.let {
            AdOpportunityReport(
                it.opportunityConsumed,
                it.lifetimeConsumed,
                it.reason,
                it.lastOpportunityMs,
                it.lifetimeTimeMs
            )
        }
        // isMatched selects the queue; pending discarded instances are read before the send is
        // enqueued, and the request state is updated after it.
        val requestType = if (loadResult.isMatched) {
            RequestMatchType.MatchedRequest
        } else {
            RequestMatchType.UnmatchedRequest
        }
        val discardedInstances = notifierService.pendingDiscardedInstances(requestType)
        notifierService.enqueue(requestType) {
            notifierService.sendLoadResult(loadResult, opportunityReport, discardedInstances)
        }
        notifierService.updateRequestState(requestType, loadResult, null)
    }

    override fun onInstanceLoaded(instance: InstanceLoadResult.Loaded?, lastLoadResult: WaterfallLoadResult) {
        notifierService.onInstanceLoaded(instance, lastLoadResult)
    }

    override fun onLoadResult(loadResult: WaterfallLoadResult) {
        if (notifyImmediately) {
            notifyLoadResult(loadResult)
        } else {
            // Replaces any result held earlier, so only the most recent one is kept.
            lastLoadResult = loadResult
        }
    }
}
