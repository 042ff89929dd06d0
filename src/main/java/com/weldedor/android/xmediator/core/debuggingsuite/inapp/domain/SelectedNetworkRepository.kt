package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain

/** Where the network picked in the in-app debugging suite is kept. */
internal interface SelectedNetworkRepository
