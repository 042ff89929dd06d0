package com.weldedor.android.xmediator.core.internal

/** What a viewability tracker reports about a banner on screen. */
internal sealed class ViewabilityEvent {
    data class BecameVisible(val size: AdSize) : ViewabilityEvent()
    data class BecameReadyToResume(val size: AdSize) : ViewabilityEvent()
    object TimerPaused : ViewabilityEvent()
    object TimerResumed : ViewabilityEvent()

    /** The banner has been in view for the target time: an impression. */
    object TimerFinished : ViewabilityEvent()
}
