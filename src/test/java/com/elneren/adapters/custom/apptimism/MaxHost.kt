package com.elneren.adapters.custom.apptimism

import android.os.Bundle
import android.os.Looper
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/** A host listener that writes each callback it gets to [events]. */
internal inline fun <reified T> recorder(events: MutableList<String>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        events += listOf(method.name, *args.orEmpty()).joinToString(" ")
        null
    } as T

/** Runs what is queued on the main looper, where the network answers. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The server parameters that the host hands to initialisation. */
internal fun appIdParameters(appId: String) =
    MaxAdapterInitializationParameters(Bundle().apply { putString("app_id", appId) })

/** A revenue event as the host publishes it. */
internal fun revenueMessage(topic: String = "max_revenue_events") = AppLovinCommunicatorMessage(
    Bundle().apply { putDouble("revenue", 0.5); putLong("creative_id", 7); putString("max_ad_unit_id", "unit") },
    topic,
)
