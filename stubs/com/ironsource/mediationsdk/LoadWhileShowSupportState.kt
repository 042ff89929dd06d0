// Stand-in for LevelPlay's LoadWhileShowSupportState.
package com.ironsource.mediationsdk

enum class LoadWhileShowSupportState { LOAD_WHILE_SHOW_BY_INSTANCE }
