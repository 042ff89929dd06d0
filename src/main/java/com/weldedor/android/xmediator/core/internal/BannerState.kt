package com.weldedor.android.xmediator.core.internal

/** States of a banner's load cycle; [canMoveTo] holds the transitions that are allowed. */
internal sealed class BannerState {
    object Idle : BannerState()
    object Load : BannerState()
    object NoFill : BannerState()
    object RequestFailed : BannerState()
    object Destroy : BannerState()

    /** Any state but Destroy may load again or be destroyed; only a load may end in NoFill or RequestFailed. */
    fun canMoveTo(next: BannerState): Boolean = when (next) {
        Idle -> false
        Load, Destroy -> this != Destroy
        NoFill, RequestFailed -> this == Load
    }

    override fun toString(): String = javaClass.simpleName
}
