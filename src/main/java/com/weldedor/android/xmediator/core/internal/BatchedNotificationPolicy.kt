package com.weldedor.android.xmediator.core.internal

/** The notifications named in [events] are sent in batches. */
internal class BatchedNotificationPolicy(val events: List<String>) : NotificationPolicy
