package com.melvilin.carwashpriority.states.discount_state

import com.melvilin.carwashpriority.responses.DiscountResponse

/**
 * Null means no special offer response has been stored yet.
 */
data class DiscountViewState(
    var discountResponse: DiscountResponse? = null
)
