package com.weldedor.android.xmediator.core.di

/** Tracks the eCPMs already notified to the server. */
internal class NotifiedEcpmService
