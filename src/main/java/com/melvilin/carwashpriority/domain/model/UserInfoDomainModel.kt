package com.melvilin.carwashpriority.domain.model

/**
 * balance is in rubles.
 */
data class UserInfoDomainModel(
    val name: String?,
    val phone: String?,
    val balance: Int,
    val city: String?,
    val android_version: String?
)
