package com.weldedor.android.xmediator.core.internal

/** Whether the server should answer with test ads. */
internal data class TestMode(val value: Boolean)
