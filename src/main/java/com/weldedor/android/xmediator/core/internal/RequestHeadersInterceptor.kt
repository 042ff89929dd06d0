/*
 * Gives every request the app key header. The other constructor values are held but not read in
 * intercept.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the SDK's headers, the app key as "x-app-key", to every request. */
internal class RequestHeadersInterceptor(
    private val appKey: String,
    private val userPropertiesRepository: UserPropertiesRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val userInfoProvider: DefaultUserInfoProvider,
    private val backoffDefaults: BackoffDefaults,
) : Interceptor {
    /**
     * header() replaces any x-app-key value already on the request instead of adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("x-app-key", appKey).build())
}
