// Stand-in for Apptimism's AdSystem: the mediation platform asking.
package com.apptimism.internal.ads

enum class AdSystem { APPLOVIN, IRON_SOURCE }
