package com.weldedor.android.xmediator.core.internal

/** The app's state as requests report it. */
internal object AppStateMapper {
    fun from(appState: AppStateData): Map<String, Any> = mapOf("foreground" to appState.foreground)
}
