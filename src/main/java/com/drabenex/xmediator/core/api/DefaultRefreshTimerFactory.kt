package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.RefreshTimer

/** Makes plain [RefreshTimer]s. */
internal class DefaultRefreshTimerFactory : RefreshTimerFactory by RefreshTimerFactory(::RefreshTimer)
