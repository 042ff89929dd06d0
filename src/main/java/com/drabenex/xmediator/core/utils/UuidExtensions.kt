package com.drabenex.xmediator.core.utils

import java.util.UUID

/** The first eight hex digits of this UUID, enough to tell ad objects apart in logs. */
fun UUID.short(): String = toString().substring(0, 8)
