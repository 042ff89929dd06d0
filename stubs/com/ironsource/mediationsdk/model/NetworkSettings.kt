// Stand-in for LevelPlay's NetworkSettings, with the network's shared adapter.
package com.ironsource.mediationsdk.model

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter
import org.json.JSONObject

class NetworkSettings(
    val applicationSettings: JSONObject?,
    val interstitialSettings: JSONObject?,
    val networkAdapter: BaseAdapter?,
)
