// Stand-in for LevelPlay's ImpressionDataListener.
package com.ironsource.mediationsdk.impressionData

interface ImpressionDataListener {
    fun onImpressionSuccess(impressionData: ImpressionData?)
}
