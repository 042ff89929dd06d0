package com.weldedor.android.xmediator.core.internal

/** The user's consent as the app and its CMP have set it; null where unknown. */
internal data class ConsentData(val gdprApplies: Boolean?, val hasUserConsent: Boolean?, val tcString: String?, val doNotSell: Boolean?)
