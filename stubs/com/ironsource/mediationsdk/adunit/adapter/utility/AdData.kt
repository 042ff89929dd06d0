// Stand-in for LevelPlay's AdData.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdData
