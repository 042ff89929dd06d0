package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

/** A request for a ready ad of a placement. */
internal data class AdRepositoryRequest(val placementId: String, val customProperties: CustomProperties)
