/*
 * Retrofit declaration of the init call: a suspending POST with an InitRequest body.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The ad server's init endpoint. */
internal interface InitializationApi {
    /**
     * Returns the raw Response, so non-2xx statuses arrive as values instead of exceptions.
     */
    @POST("init")
    suspend fun initialize(@Body request: InitRequest): Response<InitResponse>
}
