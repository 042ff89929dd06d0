// Stand-in for a mediated network's banner ad: a coloured view that reports an impression when it
// is attached to a window and a click when it is clicked.
package com.standin.network

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** Fills when its network [started] and its instance's `fill` parameter is not "false". */
class StandInBanner(private val context: Context, private val started: Boolean) : BannerAdapter {
    override var view: View? = null
        private set
    override var showListener: AdapterShowListener? = null

    override suspend fun load(parameters: Map<String, String>): Either<AdapterLoadError, Unit> {
        if (!started) return Either.Error(AdapterLoadError.Initialization)
        if (parameters["fill"] == "false") return Either.Error(AdapterLoadError.NoFill)
        view = TextView(context).apply {
            text = "Ad"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0, 90, 160))
            setOnClickListener { showListener?.onClicked() }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = showListener?.onImpression(AdapterImpressionInfo(revenue = 0.01, currency = "USD")) ?: Unit
                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
        return Either.Success(Unit)
    }

    override fun destroy() {
        view = null
    }
}
