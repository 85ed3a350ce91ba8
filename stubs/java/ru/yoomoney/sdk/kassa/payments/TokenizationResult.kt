// Stand-in for the YooKassa SDK's TokenizationResult (not the real library).
// The payment token and the method the user paid with.
package ru.yoomoney.sdk.kassa.payments

import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType

data class TokenizationResult(val paymentToken: String, val paymentMethodType: PaymentMethodType)
