package com.weldedor.android.xmediator.core.internal

/** The waterfall endpoints, as a repository is given them. */
internal typealias WaterfallService = WaterfallApi
