// Stand-in for MAX's AppLovinCommunicatorSubscriber.
package com.applovin.communicator

interface AppLovinCommunicatorSubscriber {
    fun onMessageReceived(message: AppLovinCommunicatorMessage?)
    fun getCommunicatorId(): String
}
