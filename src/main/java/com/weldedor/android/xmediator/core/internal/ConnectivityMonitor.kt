/*
 * Keeps the latest connectivity state in a value shared by every instance. register stores the
 * application and registers a receiver for connectivity-change broadcasts, and each broadcast
 * overwrites the companion's networkInfo. getInfo returns that value whatever level is asked for,
 * and until the first broadcast it is the map for NetworkStatus.UNAVAILABLE.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

internal class ConnectivityMonitor : InfoProvider {

    class ConnectivityReceiver: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // If the connectivity service is missing or is not a ConnectivityManager, the stored
            // value is left unchanged.
            cm?.apply {
                networkInfo = activeNetworkInfo.toMap()
            }
        }
    }

    lateinit var application: Application
    val receiver = ConnectivityReceiver()

    override fun register(application: Application) {
        this.application = application

        application.registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun getInfo(infoLevel: InfoLevel): Map<String, String> {
        return networkInfo
    }

    override fun close() {
        try {
            application.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    companion object {
        internal var networkInfo = NetworkStatus.UNAVAILABLE.toMap()
    }
}
