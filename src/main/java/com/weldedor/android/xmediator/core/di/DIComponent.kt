package com.weldedor.android.xmediator.core.di

/** Process-wide singletons shared outside XMediatorServices. */
internal object DIComponent {
    /** The one eCPM notification tracker. */
    val notifiedEcpmService = NotifiedEcpmService()
}
