package com.weldedor.android.xmediator.core.internal

/** Applies consent changes to the consent store. */
internal class ConsentUpdater(
    private val defaults: ConsentDefaults,
    private val consentStore: ConsentStore,
)
