package com.weldedor.android.xmediator.core.internal

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The banner's container; it tells whether it is shown and how much of it is on screen. */
internal class BannerViewable(private val container: FrameLayout) : Viewable {
    private val shown = MutableStateFlow(false)
    override val beingShownFlow: StateFlow<Boolean> = shown

    init {
        val update = ViewTreeObserver.OnGlobalLayoutListener { shown.value = container.isAttachedToWindow && container.isShown }
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnGlobalLayoutListener(update)
                update.onGlobalLayout()
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(update)
                shown.value = false
            }
        })
    }

    override fun getView(): View = container

    /** True when at least [area] percent of a [width] x [height] ad is inside the screen. */
    fun isInViewPortWithPercentage(width: Int, height: Int, area: Int): Boolean = BannerUtils.isAreaInViewport(container, width, height, area)
}
