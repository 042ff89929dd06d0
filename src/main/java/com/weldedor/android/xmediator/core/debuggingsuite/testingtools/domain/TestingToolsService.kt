package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure.DefaultTestingToolsRepository

/** The debugging suite's testing tools (forced networks and the like). */
internal class TestingToolsService(
    private val networkRepository: InMemoryNetworkRepository,
    private val testingToolsRepository: DefaultTestingToolsRepository,
)
