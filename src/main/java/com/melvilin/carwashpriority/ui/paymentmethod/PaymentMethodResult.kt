/*
 * Results for the view model: a changed email, and a loaded minimum together with an email that
 * may be absent.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class PaymentMethodResult : BaseResult() {
    class EmailChangeResult(val newEmail: String) : PaymentMethodResult()
    class GetMinReplenishResult(val min: Int, val email: String?) : PaymentMethodResult()
}
