package com.weldedor.android.xmediator.core.internal

/** A network's configuration as adapter parameters: nulls dropped, values as text. */
internal fun toParameterMap(configuration: Map<String, Any?>): Map<String, String> =
    configuration.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
