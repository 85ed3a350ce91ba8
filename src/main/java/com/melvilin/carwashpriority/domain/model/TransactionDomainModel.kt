package com.melvilin.carwashpriority.domain.model

/**
 * value is in rubles.
 */
data class TransactionDomainModel(
    val id: Int,
    val type: String,
    val value: Int,
    val date: String,
    val address: String?,
    val terminal: String?
)
