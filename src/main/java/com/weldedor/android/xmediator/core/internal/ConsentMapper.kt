/*
 * Each consent field becomes a fixed key, and unknown values stay as null entries rather than
 * being left out.
 */
package com.weldedor.android.xmediator.core.internal

/** Consent as requests report it. */
internal object ConsentMapper {
    fun from(consent: ConsentData): Map<String, Any?> = mapOf(
        "gdpr_applies" to consent.gdprApplies,
        "has_user_consent" to consent.hasUserConsent,
        "tc_string" to consent.tcString,
        "do_not_sell" to consent.doNotSell,
    )
}
