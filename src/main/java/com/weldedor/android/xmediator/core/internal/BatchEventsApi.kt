package com.weldedor.android.xmediator.core.internal

/** Retrofit api for sending event batches. */
internal interface BatchEventsApi
