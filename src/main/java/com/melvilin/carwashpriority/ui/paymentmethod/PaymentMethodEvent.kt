package com.melvilin.carwashpriority.ui.paymentmethod

import com.melvilin.carwashpriority.mvirx.BaseEvent

/**
 * The class is sealed, so one when can cover every payment event. The object events carry no data.
 */
sealed class PaymentMethodEvent : BaseEvent() {
    class EmailChangeEvent(val newEmail: String) : PaymentMethodEvent()
    object GetMinReplenishEvent : PaymentMethodEvent()
    /**
     * Sent with the token that the payment SDK's tokenize screen handed back.
     */
    class GetHtmlCodeEvent(
        val money: Int,
        val email: String,
        val paymentToken: String,
        val paymentMethodType: String
    ) : PaymentMethodEvent()
}
