package com.weldedor.android.xmediator.core.internal

import android.content.SharedPreferences

/** The user id the app stored, kept in the SDK's preferences. */
internal class UserPropertiesRepository(private val dataStore: SharedPreferences) {
    fun get() = UserProperties(userId = dataStore.getString(USER_ID, null))

    private companion object {
        const val USER_ID = "user_id"
    }
}
