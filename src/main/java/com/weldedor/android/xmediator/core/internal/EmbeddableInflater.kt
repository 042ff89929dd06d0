package com.weldedor.android.xmediator.core.internal

import android.view.View

/** Puts an ad's view into the container that an ad object shows. */
internal interface EmbeddableInflater {
    val viewable: Viewable?
    val view: View?
    fun inflate(adView: View)
    fun destroy()
}
