/*
 * Connects the Apptimism mediation SDK to the ironSource custom-adapter framework. init checks the
 * app settings (assigned earlier by the interstitial's constructor) for an sdkKey, then
 * initializes the SDK once, with a double-checked lock. When the SDK fires its activator callback,
 * the adapter registers itself with IronSource as an impression listener. From then on, each
 * impression is turned into an attribute map and passed to the SDK's trackRevenue. The adapter
 * also reports versions and passes the debug flag on to the SDK.
 */
package com.ironsource.adapters.custom.apptimism

import android.content.Context
import android.util.Log
import com.apptimism.internal.mediation.MediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.LoadWhileShowSupportState
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class ApptimismCustomAdapter : BaseAdapter(), ImpressionDataListener {

    // The SDK asks the adapter to start listening for impressions when it needs revenue data
    private val mediationAdapter = MediationAdapter.newAdapter().apply {
        // The activator calls onActivateImpressionListening, so repeated activations still
        // register the listener only once.
        setImpressionListeningActivator { this@ApptimismCustomAdapter.onActivateImpressionListening() }
    }
    /**
     * Set by the first activation and never cleared here, so it blocks any second
     * addImpressionDataListener call on this instance.
     */
    private val isImpressionListeningActive = AtomicBoolean(false)

    //region Adapter Implementation
    override fun init(
        adData: AdData,
        context: Context,
        initializationListener: NetworkInitializationListener?
    ) {
        // Fast path without the lock: once the SDK reports it is initialized, every later init
        // call succeeds at once.
        if (mediationAdapter.isInitialized()) {
            initializationListener?.onInitSuccess()
            return
        }

        synchronized(this) {
            // Checked again inside the lock because a caller that waited may find that another
            // thread has already finished initialize.
            if (mediationAdapter.isInitialized()) {
                initializationListener?.onInitSuccess()
                return
            }

            // A local copy, so the null check and the reads that follow use the same object even
            // if an interstitial reassigns the field.
            val appSettings = appSettings
            if (appSettings == null) {
                Log.e(TAG, "applicationSettings is null.")
                initializationListener?.onInitFailed(1002, "applicationSettings is null.")
                return
            }

            IronLog.INTERNAL.verbose("ApptimismCustomAdapter#init with appSettings: $appSettings")
            val sdkKey = appSettings.optString("sdkKey")
            // A missing or empty key fails with code 1002 before the SDK is touched. Code 1000 is
            // kept for exceptions thrown by initialize.
            if (sdkKey.isEmpty()) {
                Log.e(TAG, "sdkKey is empty.")
                initializationListener?.onInitFailed(1002, "sdkKey is empty.")
                return
            }

            // Success is reported only if initialize returns normally; any Exception it throws
            // becomes code 1000, with the exception text in the message.
            try {
                mediationAdapter.initialize(context, sdkKey)
                initializationListener?.onInitSuccess()
            } catch (exception: Exception) {
                Log.e(TAG, "Couldn't initialize Apptimism SDK", exception)
                initializationListener?.onInitFailed(1000, "Couldn't initialize Apptimism SDK $exception")
            }
        }
    }

    override fun getNetworkSDKVersion(): String = mediationAdapter.version

    /**
     * A fixed string, independent of the SDK version returned above.
     */
    override fun getAdapterVersion(): String = "0.0.9"

    override fun setAdapterDebug(isDebuggable: Boolean) {
        // The base class is updated first, then the same flag goes to the SDK.
        super.setAdapterDebug(isDebuggable)
        mediationAdapter.enableDebug(isDebuggable)
    }

    override fun getLoadWhileShowSupportedState(ns: NetworkSettings): LoadWhileShowSupportState {
        // The same state is returned for every NetworkSettings, because ns is not read.
        return LoadWhileShowSupportState.LOAD_WHILE_SHOW_BY_INSTANCE
    }

    //endregion

    //region ImpressionData
    override fun onImpressionSuccess(impressionData: ImpressionData?) {
        // Impressions that arrive before the SDK is initialized, or that carry no data, are
        // dropped and nothing is tracked.
        if (!mediationAdapter.isInitialized() || impressionData == null) return

        val revenue = impressionData.revenue
        // Nullable text fields become "" so they are never null in the map; adNetwork and revenue
        // go in as they are and may be null.
        val attributes = buildMap<String, Any?> {
            put("currency", "USD")
            put("mediationNetwork", "ironsource")
            put("adNetwork", impressionData.adNetwork)
            put("revenue", impressionData.revenue)
            put("precision", impressionData.precision.orEmpty())
            put("instanceId", impressionData.instanceId.orEmpty())
            put("instanceName", impressionData.instanceName.orEmpty())
            put("adUnit", impressionData.adUnit.orEmpty())
            put("placement", impressionData.placement.orEmpty())
            put("idAuction", impressionData.auctionId.orEmpty())
            put("segmentName", impressionData.segmentName.orEmpty())
            // Converted to text, e.g. 1.25 becomes "1.25", and null becomes "".
            put("lifetimeRevenue", impressionData.lifetimeRevenue?.toString().orEmpty())
            put("ab", impressionData.ab ?: "")
        }

        // A missing revenue is sent as value 0.0, while the map's "revenue" entry stays null.
        mediationAdapter.trackRevenue(
            event = "ironsource_view",
            value = revenue ?: 0.0,
            additionalParameters = attributes
        )
    }
    //endregion

    internal fun onActivateImpressionListening() {
        // compareAndSet lets only the first caller, on any thread, switch the flag from false to
        // true and add the listener.
        if (isImpressionListeningActive.compareAndSet(false, true)) {
            IronSource.addImpressionDataListener(this)
        }
    }

    /**
     * Written by ApptimismCustomInterstitial from its NetworkSettings and read by init; it stays
     * null if no interstitial was created first.
     */
    internal var appSettings: JSONObject? = null

    internal fun log(tag: String, message: String, error: Throwable? = null) {
        // The tag is joined to the message with a space, and both go to the SDK's logger together
        // with the optional error.
        mediationAdapter.log("$tag $message", error)
    }

    companion object {
        private const val TAG = "ApptimismCustomAdapter"
    }
}
