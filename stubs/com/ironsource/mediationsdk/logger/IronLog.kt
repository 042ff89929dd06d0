// Stand-in for LevelPlay's IronLog.
package com.ironsource.mediationsdk.logger

import android.util.Log

enum class IronLog {
    INTERNAL;

    fun verbose(message: String) {
        Log.v("IronLog", message)
    }
}
