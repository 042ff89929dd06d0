package com.weldedor.android.xmediator.core.internal

/** The user's data from the user info provider. */
internal class UserDataRepository(
    private val userInfoProvider: DefaultUserInfoProvider,
)
