package com.weldedor.android.xmediator.core.internal

/** Whether an event has been reported yet. */
internal enum class ReportedState { NOT_REPORTED, REPORTED }
