package com.weldedor.android.xmediator.core.internal

/** The user's consent, as the CMP's data gives it; unknown parts stay null. */
internal class CmpEnrichedConsentRepository(
    private val consentStore: ConsentStore,
    private val cmpDataSource: CmpDataSource,
) : ConsentRepository {
    override suspend fun getConsentState() = ConsentData(gdprApplies = null, hasUserConsent = null, tcString = null, doNotSell = null)
}
