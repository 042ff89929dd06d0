// Stand-in for AppLovin MAX's AppLovinSdk.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk(val applicationContext: Context?)
