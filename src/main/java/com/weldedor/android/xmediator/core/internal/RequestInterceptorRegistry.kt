package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** The HTTP client's one interceptor: runs the registered interceptors in order, then the real chain. */
internal object RequestInterceptorRegistry : Interceptor {
    private val interceptors = CopyOnWriteArrayList<Interceptor>()

    /** Appends [interceptor]; it runs after those registered before it. */
    fun register(interceptor: Interceptor) {
        interceptors += interceptor
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        Link(interceptors.toList(), chain.request(), chain).proceed(chain.request())

    /** The chain one registered interceptor sees: proceeding runs the rest of [remaining]. */
    private class Link(
        private val remaining: List<Interceptor>,
        private val request: Request,
        private val real: Interceptor.Chain,
    ) : Interceptor.Chain by real {
        override fun request(): Request = request

        override fun proceed(request: Request): Response =
            if (remaining.isEmpty()) real.proceed(request)
            else remaining.first().intercept(Link(remaining.drop(1), request, real))
    }
}
