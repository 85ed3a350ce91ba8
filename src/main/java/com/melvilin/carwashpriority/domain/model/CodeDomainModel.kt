/*
 * Carries one integer retry value, canRetryIn.
 */
package com.melvilin.carwashpriority.domain.model

data class CodeDomainModel(
    val canRetryIn: Int
)
