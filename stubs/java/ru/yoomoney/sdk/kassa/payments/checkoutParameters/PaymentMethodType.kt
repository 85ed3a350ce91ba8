// Stand-in for the YooKassa SDK's PaymentMethodType (not the real library).
// The ways of paying the app offers.
package ru.yoomoney.sdk.kassa.payments.checkoutParameters

/**
 * The SDK also offers YOO_MONEY and SBERBANK.
 */
enum class PaymentMethodType {
    GOOGLE_PAY,
    BANK_CARD
}
