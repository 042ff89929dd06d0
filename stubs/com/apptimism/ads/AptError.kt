// Stand-in for Apptimism's AptError.
package com.apptimism.ads

class AptError(val code: Int, override val message: String) : Throwable(message) {
    companion object {
        const val INVALID_REQUEST = 1
        const val SHOW_FAILED = 2
    }
}
