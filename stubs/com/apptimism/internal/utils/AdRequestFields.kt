// Stand-in for Apptimism's mediation fields of an AdRequest.
package com.apptimism.internal.utils

import com.apptimism.ads.AdRequest
import com.apptimism.internal.ads.AdSystem

var AdRequest.auctionId: String? by AdRequest::auction
var AdRequest.instanceName: String? by AdRequest::instance
var AdRequest.mediationNetwork: AdSystem? by AdRequest::network
