package com.weldedor.android.xmediator.core.internal

import android.graphics.Rect
import android.view.View
import com.drabenex.xmediator.core.domain.core.Either

/** Checks on a banner's view: whether enough of it is on screen, and its size. */
internal object BannerUtils {
    class Check(private val uuid: String) {
        /** True when the view is shown and at least [percent] of its area is on screen. */
        fun isInViewportWithMinPercent(view: View, percent: Int): Boolean = isAreaInViewport(view, view.width, view.height, percent)
    }

    /** True when [view] is shown and at least [percent] of a [width] x [height] area of it is on screen. */
    fun isAreaInViewport(view: View, width: Int, height: Int, percent: Int): Boolean {
        val rect = Rect()
        if (!view.isShown || !view.getGlobalVisibleRect(rect) || width <= 0 || height <= 0) return false
        return rect.width().toLong() * rect.height() * 100 >= percent.toLong() * width * height
    }

    class Measure(private val uuid: String) {
        /** The view's laid-out size, or an error when it has none yet. */
        fun measureSizes(view: View): Either<String, AdSize> =
            if (view.width > 0 && view.height > 0) Either.Success(AdSize(view.width, view.height)) else Either.Error("[$uuid] view not laid out")
    }
}

/** Runs [block] when this is true. */
internal inline fun Boolean.doIfTrue(block: () -> Unit) {
    if (this) block()
}

/** Runs [block] with the value of a success. */
internal inline fun <V> Either<*, V>.doOnSuccess(block: (V) -> Unit) {
    if (this is Either.Success) block(value)
}
