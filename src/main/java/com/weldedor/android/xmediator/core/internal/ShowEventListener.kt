package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

/** Receives the show events of an ad on screen. */
interface ShowEventListener {
    fun reportClick()
    fun reportImpression(impressionInfo: AdapterImpressionInfo?)
    fun reportImpressionError(showError: ShowError)
    fun setShowId(showId: String?)
}
