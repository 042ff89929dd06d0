package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** One instance's client-side bid, or why it gave none. */
internal data class InstanceWithPriceResult(val instance: Instance, val result: Either<AdapterLoadError, PriceResult>, val timeSpent: TimeSpent)
