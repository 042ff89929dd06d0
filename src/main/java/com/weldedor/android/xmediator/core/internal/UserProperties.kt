package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

/** What the app has told of its user: an id and custom properties. */
internal data class UserProperties(val userId: String?, val customProperties: CustomProperties = CustomProperties())
