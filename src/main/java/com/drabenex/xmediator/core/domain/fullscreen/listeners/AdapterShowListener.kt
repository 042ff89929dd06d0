package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** What a network adapter reports while its ad is shown. */
interface AdapterShowListener {
    fun onImpression(info: AdapterImpressionInfo?)
    fun onClicked()
}
