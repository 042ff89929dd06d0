package com.drabenex.xmediator.example

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.XMediator
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import java.util.concurrent.CopyOnWriteArrayList

/** The example app: one screen that starts the SDK and shows banners, printing every callback. */
class ExampleActivity : Activity() {
    private lateinit var layout: FrameLayout
    val banners = mutableMapOf<String, Banner>()
    /** What this app printed, in order. */
    val printed = CopyOnWriteArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = FrameLayout(this)
        setContentView(layout)
        XMediator.initialize(this, intent.getStringExtra(APP_KEY) ?: "example-app-key") { result ->
            say("init: $result")
            if (result is InitResult.Success) runOnUiThread {
                showBanner("banner-fill", adSpace = "home", properties = CustomProperties(mapOf("level" to 3)))
            }
        }
    }

    /** Creates a banner for [placementId], in test mode if [test], puts it on screen and loads it. */
    fun showBanner(placementId: String, adSpace: String? = null, properties: CustomProperties = CustomProperties(), test: Boolean = false): Banner {
        val banner = Banner.create(this, placementId, Banner.Size.Phone, test)
        banner.adSpace = adSpace
        banner.listener = object : Banner.Listener {
            override fun onPrebiddingFinished(results: PrebiddingResults) = say("$placementId onPrebiddingFinished $results")
            override fun onLoaded(loadResult: LoadResult) = say("$placementId onLoaded $loadResult")
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) =
                say("$placementId onFailedToLoad $loadError $loadResult")
            override fun onNetworkImpression(loadResult: LoadResult) = say("$placementId onNetworkImpression $loadResult")
            override fun onClicked() = say("$placementId onClicked")
        }
        layout.addView(banner.view)
        banners[placementId] = banner
        banner.load(properties)
        return banner
    }

    private fun say(line: String) {
        println("  app: $line")
        printed += line
    }

    companion object {
        /** The intent extra with the app key to start with, instead of the example's own. */
        const val APP_KEY = "app_key"
    }
}
