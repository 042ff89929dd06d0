package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.EventViewerSettingsRepository
import com.weldedor.android.xmediator.core.internal.TimeProvider

/** Records a viewer event in the event viewer's repository. */
internal class SaveViewerEvent(
    private val timeProvider: TimeProvider,
    private val eventViewerRepository: InMemoryEventViewerRepository,
    private val eventViewerSettingsRepository: EventViewerSettingsRepository,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
) {
    /** Stores [event]. */
    operator fun invoke(event: ViewerEvent) = eventViewerRepository.save(event)
}
