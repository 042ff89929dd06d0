package com.weldedor.android.xmediator.core.internal

/** Reads the user's consent. */
internal interface ConsentRepository {
    suspend fun getConsentState(): ConsentData
}
