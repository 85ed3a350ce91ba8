/*
 * Sealed event whose single subclass requires a token, while text, operation id and rating may be
 * null.
 */
package com.melvilin.carwashpriority.states.report_state

sealed class ReportStateEvent {

    class SentReportEvent(
        val tokenApp: String,
        val text: String?,
        val operationId: Int?,
        val rating: Double?
    ): ReportStateEvent()

}
