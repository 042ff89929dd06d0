package com.weldedor.android.xmediator.core.internal

/** Keeps the enriched consent in step with the CMP's stored data. */
internal class CmpConsentSynchronizer(
    private val cmpDataSource: CmpDataSource,
    private val cmpEnrichedConsentRepository: CmpEnrichedConsentRepository,
)
