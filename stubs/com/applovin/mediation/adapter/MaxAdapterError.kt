// Stand-in for MAX's MaxAdapterError.
package com.applovin.mediation.adapter

data class MaxAdapterError(val code: Int, val message: String) {
    companion object {
        /**
         * These negative codes are this stub's own, not MAX's.
         */
        val UNSPECIFIED = MaxAdapterError(-1, "Unspecified")
        val NOT_INITIALIZED = MaxAdapterError(-2, "Not initialized")
        val INVALID_CONFIGURATION = MaxAdapterError(-3, "Invalid configuration")
        val MISSING_ACTIVITY = MaxAdapterError(-4, "Missing activity")
        val AD_DISPLAY_FAILED = MaxAdapterError(-5, "Display failed")
        val NO_FILL = MaxAdapterError(204, "No fill")
    }
}
