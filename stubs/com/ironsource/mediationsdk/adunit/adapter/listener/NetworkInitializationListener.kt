// Stand-in for LevelPlay's NetworkInitializationListener.
package com.ironsource.mediationsdk.adunit.adapter.listener

interface NetworkInitializationListener {
    fun onInitSuccess()
    fun onInitFailed(code: Int, message: String)
}
