package com.weldedor.android.xmediator.core.internal

/** Maps the server's waterfall responses; handed to each pipeline. */
internal class WaterfallResponseMapper
