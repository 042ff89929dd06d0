/*
 * Formats the log message "setReported: <state>" only when the lambda is invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class SetReportedLogLambda(
    private val reported: ReportedState
) : () -> String {

    override fun invoke(): String {
        return "setReported: $reported"
    }
}
