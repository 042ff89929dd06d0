package com.drabenex.xmediator.core.domain.rewarded

/** Told when the user earns a rewarded ad's reward. */
fun interface RewardListener {
    fun onEarnedReward()
}
