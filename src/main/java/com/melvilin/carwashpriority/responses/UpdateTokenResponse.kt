/*
 * Reply to sendTokenToServer for the push token, holding an optional message.
 */
package com.melvilin.carwashpriority.responses

data class UpdateTokenResponse(val msg: String?)
