/*
 * Retrofit interface: send posts a Notification as the body to the relative notifications path.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The ad server's notification endpoint. */
internal interface NotifierApi {
    @POST("notifications")
    suspend fun send(@Body notification: Notification): Response<Unit>
}
