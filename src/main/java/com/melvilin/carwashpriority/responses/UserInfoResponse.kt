package com.melvilin.carwashpriority.responses

/**
 * minReplenish is the smallest top-up in rubles.
 */
data class UserInfoResponse(val data: UserData?, val minReplenish: Int)

/**
 * balance is in kopecks.
 */
data class UserData(
    val name: String?,
    val phone: String?,
    val balance: Long?,
    val city: String?,
    val email: String?,
    val android_version: String?
)
