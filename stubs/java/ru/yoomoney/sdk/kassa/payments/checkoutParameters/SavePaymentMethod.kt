// Stand-in for the YooKassa SDK's SavePaymentMethod (not the real library).
// Whether the payment method is saved for later payments.
package ru.yoomoney.sdk.kassa.payments.checkoutParameters

/**
 * The SDK also has ON and OFF.
 */
enum class SavePaymentMethod {
    USER_SELECTS
}
