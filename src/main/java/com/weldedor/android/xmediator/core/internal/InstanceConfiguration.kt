package com.weldedor.android.xmediator.core.internal

/** How to load an instance: its id, bid type, the network adapter's class and the network's parameters. */
internal data class InstanceConfiguration(
    val instanceId: String,
    val bidType: BidType?,
    val adapterClass: String,
    val params: Map<String, String>,
)
