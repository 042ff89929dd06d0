package com.weldedor.android.xmediator.core.internal

/** The app and SDK a waterfall request comes from, as the request carries it. */
internal typealias AppStatusInfo = AppStatus
