package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

/** Keeps the process's viewer events in memory, oldest first. */
internal class InMemoryEventViewerRepository {
    private val stored = mutableListOf<ViewerEvent>()

    /** A snapshot of the events saved so far. */
    val events: List<ViewerEvent> get() = synchronized(stored) { stored.toList() }

    /** Appends [event]. */
    fun save(event: ViewerEvent) = synchronized(stored) { stored += event }
}
