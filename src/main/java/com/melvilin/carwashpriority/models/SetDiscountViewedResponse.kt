/*
 * Reply from setViewedDiscount, carrying an optional message from the backend.
 */
package com.melvilin.carwashpriority.models

data class SetDiscountViewedResponse(val msg: String?)
