// Stand-in for MAX's MaxAdapterInitializationParameters.
package com.applovin.mediation.adapter.parameters

import android.os.Bundle

class MaxAdapterInitializationParameters(val serverParameters: Bundle?)
