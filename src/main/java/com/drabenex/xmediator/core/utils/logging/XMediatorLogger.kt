package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/** The SDK's logger; messages are built only when logged. */
object XMediatorLogger {
    fun debug(category: Category = Category.Core, message: () -> String) = log(Level.DEBUG, category, message)
    fun info(category: Category = Category.Core, message: () -> String) = log(Level.INFO, category, message)
    fun error(category: Category = Category.Core, message: () -> String) = log(Level.ERROR, category, message)

    /** Writes [message] at [level] under the [category]'s tag. */
    fun log(level: Level, category: Category, message: () -> String) {
        Log.println(level.priority, category.tag, message())
    }
}
