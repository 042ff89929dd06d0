package com.drabenex.xmediator.core.utils

import com.weldedor.android.xmediator.core.internal.WaterfallLoadResult

/** The name of the network whose instance filled this waterfall, if any. */
internal fun WaterfallLoadResult.getNetworkName(): String? = lastLoadedInstance?.instance?.name
