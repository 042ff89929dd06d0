package com.elneren.adapters.custom.apptimism

import com.applovin.mediation.adapter.MaxAdapterError
import com.apptimism.ads.AptError

/** The MAX error that stands for this Apptimism error; codes MAX has no match for are UNSPECIFIED. */
internal fun AptError.toApplovinError(): MaxAdapterError = when (code) {
    AptError.INVALID_REQUEST -> MaxAdapterError.INVALID_CONFIGURATION
    AptError.SHOW_FAILED -> MaxAdapterError.AD_DISPLAY_FAILED
    else -> MaxAdapterError.UNSPECIFIED
}
