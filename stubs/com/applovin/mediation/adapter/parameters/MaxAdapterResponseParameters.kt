// Stand-in for MAX's MaxAdapterResponseParameters.
package com.applovin.mediation.adapter.parameters

class MaxAdapterResponseParameters(val thirdPartyAdPlacementId: String?)
