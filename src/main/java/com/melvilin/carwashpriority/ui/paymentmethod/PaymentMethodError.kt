/*
 * Payment screen failures as singletons: an invalid email, an invalid amount, or any other error.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class PaymentMethodError : BaseError() {
    object NotValidEmailError : PaymentMethodError()
    object NotValidMoneyError : PaymentMethodError()
    object UnknownError : PaymentMethodError()
}
