package com.weldedor.android.xmediator.core.internal

/** Reads what the app has told of its user. */
internal interface UserPropertiesService {
    suspend fun getUserProperties(): UserProperties
}
