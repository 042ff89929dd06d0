package com.weldedor.android.xmediator.core.internal

/** How much information is asked for. */
internal enum class InfoLevel { LOW, HIGH }
