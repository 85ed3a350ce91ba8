/*
 * Reply to sentReport, carrying an optional message from the backend.
 */
package com.melvilin.carwashpriority.responses

data class ReportResponse(val msg: String?)
