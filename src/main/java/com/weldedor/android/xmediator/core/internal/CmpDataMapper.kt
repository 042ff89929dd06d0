package com.weldedor.android.xmediator.core.internal

/** Maps parsed CMP strings to consent data. */
internal class CmpDataMapper
