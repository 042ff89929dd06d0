package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** How long a price request took. */
internal data class TimeSpent(val millis: Long)

/** A client-side bid: its price and extras. */
internal data class PriceResult(val price: Double, val extras: Map<String, Any>)

/** A server-side bidding token's extras. */
internal data class ServerPriceResult(val extras: Map<String, Any>)

/** A network asked for a server-side bid. */
internal data class NetworkRef(val name: String)

/** One instance's client-side bid, or why it gave none. */
internal data class InstanceWithPriceResult(val instance: Instance, val result: Either<AdapterLoadError, PriceResult>, val timeSpent: TimeSpent)

/** One network's server-side bid token, or why it gave none. */
internal data class NetworkWithPriceResult(val network: NetworkRef, val result: Either<AdapterLoadError, ServerPriceResult>, val timeSpent: TimeSpent)
