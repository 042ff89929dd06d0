// Stand-in for LevelPlay's BaseAdapter, one per network.
package com.ironsource.mediationsdk.adunit.adapter

import android.content.Context
import com.ironsource.mediationsdk.LoadWhileShowSupportState
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings

abstract class BaseAdapter {
    abstract fun init(adData: AdData, context: Context, initializationListener: NetworkInitializationListener?)
    abstract fun getNetworkSDKVersion(): String
    abstract fun getAdapterVersion(): String
    abstract fun getLoadWhileShowSupportedState(ns: NetworkSettings): LoadWhileShowSupportState
    open fun setAdapterDebug(isDebuggable: Boolean) = Unit
}
