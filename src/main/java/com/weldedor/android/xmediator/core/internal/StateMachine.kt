package com.weldedor.android.xmediator.core.internal

/** Holds the current state of a banner and reports transitions that the rules reject. */
internal class StateMachine(private val onIllegalTransition: (String) -> Unit) {
    var currentState: StateTransition<BannerState> = StateTransition(BannerState.Idle)

    /** Reports that [from] may not move to [to]. */
    fun illegalTransition(from: StateTransition<BannerState>, to: BannerState) {
        onIllegalTransition("Illegal transition from ${from.state} to $to")
    }

    /** A state reached by a transition. */
    data class StateTransition<S : BannerState>(val state: S) {
        /** The transition to [next], or null when the rules do not allow it. */
        fun toOrNull(next: BannerState): StateTransition<BannerState>? =
            if (state.canMoveTo(next)) StateTransition(next) else null
    }
}
