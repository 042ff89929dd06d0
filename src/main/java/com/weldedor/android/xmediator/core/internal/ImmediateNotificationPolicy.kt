package com.weldedor.android.xmediator.core.internal

/** Every notification is sent as it happens. */
internal class ImmediateNotificationPolicy : NotificationPolicy
