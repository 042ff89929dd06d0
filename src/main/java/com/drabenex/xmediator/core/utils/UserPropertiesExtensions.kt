/*
 * Adds the initializer's current started state to user properties.
 */
package com.drabenex.xmediator.core.utils

import com.weldedor.android.xmediator.core.internal.Initializer
import com.weldedor.android.xmediator.core.internal.UserProperties

/** These properties with the SDK's init status added under "xm_init_status". */
internal fun UserProperties.plusInitStatus(initializer: Initializer): UserProperties {
    val status = if (initializer.state.isInitialized.get()) "initialized" else "not_initialized"
    // The receiver is left unchanged; map plus replaces any existing xm_init_status entry.
    return copy(customProperties = customProperties.copy(all = customProperties.all + ("xm_init_status" to status)))
}
