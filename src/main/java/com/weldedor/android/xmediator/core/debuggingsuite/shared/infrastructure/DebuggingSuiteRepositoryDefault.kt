package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository

/** [DebuggingSuiteRepository] backed by the in-memory network repository. */
internal class DebuggingSuiteRepositoryDefault(
    private val networkRepository: InMemoryNetworkRepository,
) : DebuggingSuiteRepository
