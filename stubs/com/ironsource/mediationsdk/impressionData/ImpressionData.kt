// Stand-in for LevelPlay's ImpressionData.
package com.ironsource.mediationsdk.impressionData

/**
 * Filled field by field here, LevelPlay's from JSON.
 */
class ImpressionData(
    val revenue: Double? = null,
    val adNetwork: String? = null,
    val precision: String? = null,
    val instanceId: String? = null,
    val instanceName: String? = null,
    val adUnit: String? = null,
    val placement: String? = null,
    val auctionId: String? = null,
    val segmentName: String? = null,
    val lifetimeRevenue: Double? = null,
    val ab: String? = null,
)
