package com.drabenex.xmediator.core.api.entities

/** Key-value properties that an app attaches to an ad request. */
data class CustomProperties(val all: Map<String, Any> = emptyMap())
