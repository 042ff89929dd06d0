package com.weldedor.android.xmediator.core.internal

/** A waterfall instance: the network [name], its configuration, and whether it is initialised ahead of loads. */
internal data class Instance(val name: String, val configuration: InstanceConfiguration, val preInit: Boolean = false)
