/*
 * Builds the init request from the start configuration and settings, posts it, and returns the
 * parsed answer. The block throws when the response failed or had no body.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.handleRequest

/** Sends the init request and reads the session and networks from the answer. */
internal class InitializationPipeline(
    private val api: InitializationApi,
    private val applicationInfo: ApplicationInfo,
    private val eventIdGenerator: EventIdGenerator,
) {
    suspend fun initialize(configuration: InitConfiguration, initSettings: InitSettings): Either<HttpError, InitResponse> = handleRequest {
        // Each call draws a fresh random event id and stamps the SDK version constant, whatever
        // the configuration holds.
        val request = InitRequest(
            app_key = configuration.appKey,
            package_name = configuration.packageName,
            app_version = configuration.appVersion,
            client_version = configuration.clientVersion,
            sdk_version = InitConfiguration.SDK_VERSION,
            event_id = eventIdGenerator.generate(),
            is_test = initSettings.test,
        )
        val response = api.initialize(request)
        // takeIf yields null for a non-2xx response even when it has a body, so a failed status
        // and an empty body both throw IllegalStateException. For example, the message could be
        // "500 - Internal Server Error".
        checkNotNull(response.body()?.takeIf { response.isSuccessful }) { "${response.code()} - ${response.message()}" }
    }
}
