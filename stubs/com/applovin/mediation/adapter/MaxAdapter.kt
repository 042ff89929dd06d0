// Stand-in for MAX's MaxAdapter.
package com.applovin.mediation.adapter

import android.app.Activity
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters

interface MaxAdapter {
    fun initialize(
        initializationParameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        completionListener: OnCompletionListener?,
    )

    fun getSdkVersion(): String
    fun getAdapterVersion(): String
    fun shouldInitializeOnUiThread(): Boolean = false
    fun onDestroy()

    fun interface OnCompletionListener {
        fun onCompletion(status: InitializationStatus, message: String?)
    }

    /**
     * Only three statuses here; MAX's enum also has others, such as INITIALIZING.
     */
    enum class InitializationStatus { INITIALIZED_SUCCESS, INITIALIZED_FAILURE, NOT_INITIALIZED }
}
