/*
 * Sealed event whose single subclass pairs a token string with an integer offer id.
 */
package com.melvilin.carwashpriority.states.view_discounts_state

sealed class SetViewedDiscountStateEvent{

    class ViewDiscountStateEvent(
        val token: String,
        val specialOfferId: Int
    ): SetViewedDiscountStateEvent()
}
