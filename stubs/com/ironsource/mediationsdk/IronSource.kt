// Stand-in for LevelPlay's IronSource: it keeps the impression listeners.
package com.ironsource.mediationsdk

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener

object IronSource {
    private val impressionDataListeners = mutableSetOf<ImpressionDataListener>()

    fun addImpressionDataListener(listener: ImpressionDataListener) {
        impressionDataListeners.add(listener)
    }

    /** The host's part: hands [impressionData] to every impression listener. */
    fun reportImpression(impressionData: ImpressionData?) {
        impressionDataListeners.forEach { it.onImpressionSuccess(impressionData) }
    }
}
