package com.weldedor.android.xmediator.core.internal

/** A requested banner size in dp. */
internal data class SizeInfo(val width: Int, val height: Int)
