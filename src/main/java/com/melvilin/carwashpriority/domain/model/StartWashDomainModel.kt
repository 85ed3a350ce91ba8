/*
 * Holds a success flag and an optional message, msg, which may be null.
 */
package com.melvilin.carwashpriority.domain.model

data class StartWashDomainModel(
    val success: Boolean,
    val msg: String?
)
