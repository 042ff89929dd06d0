package com.weldedor.android.xmediator.core.internal

/** Creates a banner's [StateMachine] on first use. */
internal class StateMachineHolder(onIllegalTransition: (String) -> Unit) : Lazy<StateMachine> by lazy({ StateMachine(onIllegalTransition) })
