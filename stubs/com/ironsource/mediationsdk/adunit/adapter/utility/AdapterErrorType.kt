// Stand-in for LevelPlay's AdapterErrorType.
package com.ironsource.mediationsdk.adunit.adapter.utility

enum class AdapterErrorType { ADAPTER_ERROR_TYPE_INTERNAL }
