/*
 * Declares the Retrofit POST calls for a load's first and follow-up waterfalls; each takes its URL
 * and headers per call and returns the whole HTTP response with its parsed Waterfall body.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** The ad server's waterfall endpoints. */
internal interface WaterfallApi {
    @POST
    suspend fun fetchWaterfall(@Body request: InitialWaterfallRequest, @Url url: String, @HeaderMap headers: Map<String, String>): Response<Waterfall>

    @POST
    suspend fun fetchNextWaterfall(@Body request: NextWaterfallRequest, @Url url: String, @HeaderMap headers: Map<String, String>): Response<Waterfall>
}
