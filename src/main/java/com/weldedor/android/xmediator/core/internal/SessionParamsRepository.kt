package com.weldedor.android.xmediator.core.internal

/** Holds the session id that the init response gave. */
internal object SessionParamsRepository : SessionParams {
    @Volatile
    var startSessionId: String? = null

    override fun getSessionId(): String? = startSessionId
}
