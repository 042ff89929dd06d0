// Stand-in for Apptimism's AdRequest.
package com.apptimism.ads

import com.apptimism.internal.ads.AdSystem

class AdRequest(build: AdRequest.() -> Unit) {
    internal var auction: String? = null
    internal var instance: String? = null
    internal var network: AdSystem? = null

    init {
        build()
    }
}
