// Stand-in for the YooKassa SDK's PaymentParameters (not the real library).
// What the checkout screen would charge and show; the stand-in only carries it.
package ru.yoomoney.sdk.kassa.payments.checkoutParameters

/**
 * The SDK's class also takes further optional fields.
 */
data class PaymentParameters(
    val amount: Amount,
    val title: String,
    val subtitle: String,
    val clientApplicationKey: String,
    val shopId: String,
    val savePaymentMethod: SavePaymentMethod,
    val paymentMethodTypes: Set<PaymentMethodType>,
    val userPhoneNumber: String? = null,
    val customerId: String? = null
)
