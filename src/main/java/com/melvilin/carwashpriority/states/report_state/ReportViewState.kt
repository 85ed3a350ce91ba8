/*
 * Holds one mutable, nullable report response that defaults to null.
 */
package com.melvilin.carwashpriority.states.report_state

import com.melvilin.carwashpriority.responses.ReportResponse

data class ReportViewState(
    var reportResponse: ReportResponse? = null
)
