package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ShowError

/** Callbacks of an ad on screen. */
interface ShowListener {
    fun onShowed()
    fun onDismissed()
    fun onFailedToShow(showError: ShowError)

    /** The user clicked the ad. */
    fun onClicked() {}
}
