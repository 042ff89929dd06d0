// Stand-in for MAX's MediationAdapterBase.
package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.sdk.AppLovinSdk

abstract class MediationAdapterBase(sdk: AppLovinSdk) : MaxAdapter {
    protected val applicationContext = sdk.applicationContext
}
