package com.weldedor.android.xmediator.core.internal

/** Events of an ad on screen that are reported to the ad server and to the app's listener. */
internal enum class TrackingEvent(val eventName: String) {
    Click("click"),
    Impression("impression"),
    ImpressionError("impression_error"),
}
