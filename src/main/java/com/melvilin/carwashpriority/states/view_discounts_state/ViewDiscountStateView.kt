/*
 * Holds one mutable, nullable discount-viewed response that defaults to null.
 */
package com.melvilin.carwashpriority.states.view_discounts_state

import com.melvilin.carwashpriority.models.SetDiscountViewedResponse

data class ViewDiscountStateView(
    var response: SetDiscountViewedResponse? = null
)
