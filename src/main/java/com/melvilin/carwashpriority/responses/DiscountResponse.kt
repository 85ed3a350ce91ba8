/*
 * Special offer body from getSpecialOfferById, holding a nullable title.
 */
package com.melvilin.carwashpriority.responses

data class DiscountResponse(val title: String?)
