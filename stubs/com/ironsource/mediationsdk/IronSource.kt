// Stand-in for LevelPlay's IronSource; reportImpression plays the host's part.
package com.ironsource.mediationsdk

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener

object IronSource {
    private val impressionDataListeners = mutableSetOf<ImpressionDataListener>()

    fun addImpressionDataListener(listener: ImpressionDataListener) {
        impressionDataListeners.add(listener)
    }

    fun reportImpression(impressionData: ImpressionData?) {
        impressionDataListeners.forEach { it.onImpressionSuccess(impressionData) }
    }
}
