package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/** Log levels, mapped onto android.util.Log priorities. */
enum class Level(val priority: Int) { DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR) }
