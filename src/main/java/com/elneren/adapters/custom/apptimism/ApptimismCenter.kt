/*
 * Forwards AppLovin MAX revenue events to the Apptimism mediation adapter through one process-wide
 * object. Construction creates the adapter, reads its version and gives it a callback that the
 * adapter can invoke to start impression listening. Call initialize first: it stores the AppLovin
 * communicator, and without it that callback does nothing. After subscribing, each revenue message
 * is flattened into a parameter map and passed to trackRevenue.
 */
package com.elneren.adapters.custom.apptimism

import android.content.Context
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.communicator.AppLovinCommunicatorSubscriber
import com.apptimism.internal.G6
import com.apptimism.internal.mediation.MediationAdapter
import java.util.concurrent.atomic.AtomicBoolean

object ApptimismCenter : AppLovinCommunicatorSubscriber {

    private const val REVENUE_EVENTS_TOPIC = "max_revenue_events"

    val sdkVersion: String
    private val mediationAdapter: MediationAdapter
    /**
     * Ensures repeated activator calls subscribe at most once; it is never reset.
     */
    private val isImpressionListeningActive = AtomicBoolean(false)
    private var communicator: AppLovinCommunicator? = null

    init {
        mediationAdapter = MediationAdapter.newAdapter().apply {
            // If the adapter fires this before initialize, the callback returns early and the flag
            // stays false, so a later call can still subscribe.
            setImpressionListeningActivator(::onActivateImpressionListening)
        }
        sdkVersion = mediationAdapter.version
    }

    val isInitialized: Boolean
        get() = mediationAdapter.isInitialized()

    @Throws(G6::class)
    fun initialize(context: Context, appKey: String) {
        // Lock-free fast path; the check is repeated inside the lock so racing callers initialize
        // the adapter only once.
        if (isInitialized) {
            return
        }

        synchronized(this) {
            if (!isInitialized) {
                // Set before the adapter initializes, so an activator call made during that
                // initialization already finds the communicator.
                communicator = AppLovinCommunicator.getInstance(context)
                mediationAdapter.initialize(context, appKey)
            }
        }
    }

    private fun onActivateImpressionListening() {
        val currentCommunicator = communicator ?: return
        if (isImpressionListeningActive.compareAndSet(false, true)) {
            currentCommunicator.subscribe(this, REVENUE_EVENTS_TOPIC)
        }
    }

    override fun onMessageReceived(message: AppLovinCommunicatorMessage?) {
        // Messages are dropped until the adapter reports it is initialized.
        if (!mediationAdapter.isInitialized()) {
            return
        }

        if (message == null || message.topic != REVENUE_EVENTS_TOPIC || message.messageData == null) {
            return
        }

        val messageData = message.messageData
        // The same revenue value is the tracked amount and the revenueSum parameter; missing
        // string keys become empty strings.
        val revenue = messageData.getDouble("revenue")
        val customParameters = mapOf(
            "currency" to "USD",
            "mediationNetwork" to "applovin",
            "id" to messageData.getString("id", ""),
            "idCreative" to messageData.getLong("creative_id"),
            "idMaxAdUnit" to messageData.getString("max_ad_unit_id", ""),
            "thirdPartyPlacement" to messageData.getString("third_party_ad_placement_id", ""),
            "networkName" to messageData.getString("network_name", ""),
            "networkPlacement" to messageData.getString("network_placement", ""),
            "adFormat" to messageData.getString("ad_format", ""),
            "revenueSum" to messageData.getDouble("revenue"),
            "revenueEvent" to messageData.getString("revenue_event", ""),
            "revenuePrecision" to messageData.getString("precision", ""),
            "revenueCountryCode" to messageData.getString("country_code", ""),
            "customSdkNetworkName" to messageData.getString("custom_sdk_network_name", ""),
            "videoView" to messageData.getString("video_view", ""),
            "userSegment" to messageData.getString("user_segment", "")
        )

        mediationAdapter.trackRevenue("applovin_view", revenue, customParameters)
    }

    fun log(tag: String, message: String, error: Throwable? = null) {
        mediationAdapter.log("$tag $message", error)
    }

    override fun getCommunicatorId(): String = "apptimism"
}
