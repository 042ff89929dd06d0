package com.weldedor.android.xmediator.core.internal

/** Default consent values. */
internal object ConsentDefaults
