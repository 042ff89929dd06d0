package com.weldedor.android.xmediator.core.internal

/** Whether a load result matched its request with an ad; each kind is sent in its own queue. */
internal enum class RequestMatchType { MatchedRequest, UnmatchedRequest }
