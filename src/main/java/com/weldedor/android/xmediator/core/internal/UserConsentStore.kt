package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences

/** Keeps the user's consent in the consent preferences. */
internal class UserConsentStore(
    private val dataStore: SharedPreferences,
    private val eventIdGenerator: EventIdGenerator,
)
