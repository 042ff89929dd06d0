package com.drabenex.xmediator.core.utils.logging

/** Log categories; [tag] is the android.util.Log tag. */
enum class Category(val tag: String) {
    Core("XMediator"),
    Banner("XMediator.Banner"),
    initExtras("XMediator.InitExtras"),
}
