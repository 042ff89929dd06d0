package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/** Maps networks to their integration status. */
internal interface NetworkStatusMapperService
