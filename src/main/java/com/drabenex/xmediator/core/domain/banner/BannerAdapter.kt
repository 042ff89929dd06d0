package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** A network's banner ad: its [view] once loaded, and the listener told of its impressions and clicks. */
interface BannerAdapter : Loadable {
    val view: View?
    var showListener: AdapterShowListener?
}
