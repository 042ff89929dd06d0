package com.drabenex.xmediator.core.domain.waterfall.entities.request

/** Ad formats the SDK serves; [longName] names the format in logs and requests. */
enum class AdType(val longName: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
}
