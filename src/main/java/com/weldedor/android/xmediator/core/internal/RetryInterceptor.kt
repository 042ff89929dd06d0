package com.weldedor.android.xmediator.core.internal

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Repeats a request that fails with an IOException, up to [maxRetries] more times. */
internal class RetryInterceptor(private val maxRetries: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var retries = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (retries++ >= maxRetries) throw e
            }
        }
    }
}
