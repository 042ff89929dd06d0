package com.weldedor.android.xmediator.core.internal

/** Past impressions as requests report them. */
internal object ImpressionMapper {
    fun from(impressions: ImpressionData): Map<String, Any> = mapOf("impressions" to impressions.count)
}
