package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** One network's server-side bid token, or why it gave none. */
internal data class NetworkWithPriceResult(val network: NetworkRef, val result: Either<AdapterLoadError, ServerPriceResult>, val timeSpent: TimeSpent)
