// Stand-in for MAX's AppLovinCommunicatorMessage.
package com.applovin.communicator

import android.os.Bundle

class AppLovinCommunicatorMessage(val messageData: Bundle?, val topic: String)
