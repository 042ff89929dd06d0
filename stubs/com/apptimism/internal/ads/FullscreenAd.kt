// Stand-in for Apptimism's full-screen ads: they answer on the main looper and show once.
package com.apptimism.internal.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.apptimism.ads.AdRequest
import com.apptimism.ads.AptError
import com.apptimism.internal.utils.instanceName

abstract class FullscreenAd<L : Any> {
    private var listener: L? = null
    private var usable = true

    fun canShowAd() = usable

    fun setOnAdShowListener(listener: L?) {
        this.listener = listener
    }

    /** Plays the ad; the play fails when the ad was used or [activity] is finishing. */
    fun show(activity: Activity) {
        val error = if (usable && !activity.isFinishing) null else AptError(AptError.SHOW_FAILED, "Cannot play")
        usable = false
        Handler(Looper.getMainLooper()).post { listener?.let { play(it, error) } }
    }

    fun release() {
        usable = false
        listener = null
    }

    protected abstract fun play(listener: L, error: AptError?)

    internal companion object {
        /** Answers [loaded], or [failed] when the request has no instance name. */
        fun load(request: AdRequest, loaded: () -> Unit, failed: (AptError) -> Unit) {
            Handler(Looper.getMainLooper()).post {
                if (!request.instanceName.isNullOrBlank()) loaded()
                else failed(AptError(AptError.INVALID_REQUEST, "No instance name"))
            }
        }
    }
}
