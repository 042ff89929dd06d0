package com.drabenex.xmediator.core.utils.logging

/** Log levels, mapped onto android.util.Log priorities. */
enum class Level(val priority: Int) { DEBUG(3), INFO(4), WARN(5), ERROR(6) }
