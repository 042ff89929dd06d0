package com.weldedor.android.xmediator.core.internal

import android.app.Application

/** Reads the consent a CMP stored on the device. */
internal class CmpDataSource(
    private val application: Application,
    private val preferencesReader: CmpPreferencesReader,
    private val stringParser: CmpStringParser,
    private val mapper: CmpDataMapper,
)
