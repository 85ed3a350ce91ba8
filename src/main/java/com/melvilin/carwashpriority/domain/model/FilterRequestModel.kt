/*
 * Filter request parameters; every field defaults to null when omitted.
 */
package com.melvilin.carwashpriority.domain.model

data class FilterRequestModel(
    val types: List<String>? = null,
    val dateStart: String? = null,
    val dateEnd: String? = null
)
