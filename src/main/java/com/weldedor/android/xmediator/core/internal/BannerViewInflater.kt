package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** A container of the banner's [size] in dp that shows one ad view at a time; destroy releases it. */
internal class BannerViewInflater(context: Context, size: Banner.Size) : EmbeddableInflater {
    private var container: FrameLayout? = FrameLayout(context).apply {
        val density = context.resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
    }
    override var viewable: Viewable? = container?.let(::BannerViewable)
        private set
    override val view: View? get() = container

    /** Shows [adView] in place of the current one, on the main thread, returning once it is shown. */
    override fun inflate(adView: View) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runBlocking(Dispatchers.Main) { inflate(adView) }
            return
        }
        val parent = container ?: return
        (adView.parent as? ViewGroup)?.removeView(adView)
        parent.removeAllViews()
        parent.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    override fun destroy() {
        container?.removeAllViews()
        (container?.parent as? ViewGroup)?.removeView(container)
        container = null
        viewable = null
    }
}
