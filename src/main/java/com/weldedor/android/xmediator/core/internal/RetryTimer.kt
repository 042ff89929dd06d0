package com.weldedor.android.xmediator.core.internal

/** Times retries of background work. */
internal class RetryTimer
