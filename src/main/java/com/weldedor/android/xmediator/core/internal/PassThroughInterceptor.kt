/*
 * Hands each request on to the rest of the chain unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

/** Lets every request through unchanged. */
internal class PassThroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
