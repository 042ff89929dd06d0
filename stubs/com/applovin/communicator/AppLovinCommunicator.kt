// Stand-in for MAX's AppLovinCommunicator, one per process; publish plays the host's part.
package com.applovin.communicator

import android.content.Context

class AppLovinCommunicator private constructor() {
    private val subscriptions = mutableSetOf<Pair<String, AppLovinCommunicatorSubscriber>>()

    fun subscribe(subscriber: AppLovinCommunicatorSubscriber, topic: String) {
        subscriptions.add(topic to subscriber)
    }

    fun publish(message: AppLovinCommunicatorMessage) {
        subscriptions.filter { it.first == message.topic }.forEach { it.second.onMessageReceived(message) }
    }

    companion object {
        private val instance = AppLovinCommunicator()

        fun getInstance(context: Context?) = instance
    }
}
