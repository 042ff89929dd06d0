package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

/** Marks event requests; the request goes on as it is. */
internal class EventInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
