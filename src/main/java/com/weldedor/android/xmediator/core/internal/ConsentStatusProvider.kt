package com.weldedor.android.xmediator.core.internal

/** The consent status, read from [repository]. */
internal class ConsentStatusProvider(private val repository: CmpEnrichedConsentRepository)
