package com.weldedor.android.xmediator.core.internal

/** Whether an ad's notifications go at once or in batches. */
internal sealed interface NotificationPolicy
