package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure

/** Holds the testing tools' settings. */
internal class DefaultTestingToolsRepository
