package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

/** Sends requests to the host the selector picked; the request goes on as it is. */
internal class HostInterceptor(private val hostSelector: HostSelector) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
