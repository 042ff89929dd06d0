package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult

/** Records the init's progress and result in [initializer]'s state, then hands the result to [completion]. */
internal class InitCallback(private val initializer: Initializer, private val completion: (InitResult) -> Unit) {
    fun started() = initializer.state.isInitializing.set(true)

    operator fun invoke(result: InitResult) {
        with(initializer.state) {
            successResult = result as? InitResult.Success
            isInitialized.set(result is InitResult.Success)
            isInitializing.set(false)
        }
        completion(result)
    }
}
