/*
 * The SDK's key-value stores. Jetpack DataStore is not available, so both are SharedPreferences
 * files with fixed names.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences

/** The SDK's general store. */
internal val Context.sdkDataStore: SharedPreferences
    get() = getSharedPreferences("xmediator_sdk", Context.MODE_PRIVATE)

/** The store of the user's consent. */
internal val Context.consentDataStore: SharedPreferences
    get() = getSharedPreferences("xmediator_consent", Context.MODE_PRIVATE)
