/*
 * Answers user property requests from the repository alone.
 */
package com.weldedor.android.xmediator.core.internal

/** What requests tell of the user. */
internal class DefaultUserInfoProvider(
    private val userPropertiesRepository: UserPropertiesRepository,
    private val consentStatusProvider: ConsentStatusProvider,
) : UserPropertiesService {
    /**
     * Returns what the repository gives; the consent provider is held but not read here.
     */
    override suspend fun getUserProperties(): UserProperties = userPropertiesRepository.get()
}
