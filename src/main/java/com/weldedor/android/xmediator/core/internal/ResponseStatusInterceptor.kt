package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

/** Watches response statuses; the response goes back as it is. */
internal class ResponseStatusInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
