package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure

import android.content.SharedPreferences
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository

/** Keeps the selected network in the SDK's preferences. */
internal class DataStoreSelectedNetworkRepository(private val dataStore: SharedPreferences) : SelectedNetworkRepository
