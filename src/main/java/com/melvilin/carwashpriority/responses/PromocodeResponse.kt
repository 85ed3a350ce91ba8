/*
 * Reply to applyPromocode, whose message field is declared non-null.
 */
package com.melvilin.carwashpriority.responses

data class PromocodeResponse(val msg: String)
