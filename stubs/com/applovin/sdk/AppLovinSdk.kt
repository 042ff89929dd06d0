// Stand-in for MAX's AppLovinSdk.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk(val applicationContext: Context?)
