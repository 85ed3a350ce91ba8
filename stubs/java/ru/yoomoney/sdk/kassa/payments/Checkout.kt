// Stand-in for the YooKassa SDK's Checkout (not the real library).
// Builds intents for UnpaidCheckoutActivity, which always cancels, and reads a tokenization
// result from the two extras below (a test can put them in the Intent it hands back).
package ru.yoomoney.sdk.kassa.payments

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters

object Checkout {

    /** The payment token, a String. */
    const val EXTRA_PAYMENT_TOKEN = "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_TOKEN"

    /** The payment method, a PaymentMethodType or its name as a String. */
    const val EXTRA_PAYMENT_METHOD_TYPE = "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_METHOD_TYPE"

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun createTokenizeIntent(context: Context, paymentParameters: PaymentParameters): Intent =
        Intent(context, UnpaidCheckoutActivity::class.java)

    /** Reads both extras; throws IllegalArgumentException if either is missing or unknown. */
    @JvmStatic
    fun createTokenizationResult(data: Intent): TokenizationResult {
        val token = data.getStringExtra(EXTRA_PAYMENT_TOKEN)
            ?: throw IllegalArgumentException("Missing $EXTRA_PAYMENT_TOKEN")
        @Suppress("DEPRECATION")
        val type = when (val raw = data.extras?.get(EXTRA_PAYMENT_METHOD_TYPE)) {
            is PaymentMethodType -> raw
            is String -> PaymentMethodType.values().firstOrNull { it.name == raw }
                ?: throw IllegalArgumentException("Unknown payment method type: $raw")
            else -> throw IllegalArgumentException("Missing $EXTRA_PAYMENT_METHOD_TYPE")
        }
        return TokenizationResult(token, type)
    }

    /** The 3-D Secure screen gets the confirmation page's address as the intent's data. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun createConfirmationIntent(
        context: Context,
        confirmationUrl: String,
        paymentMethodType: PaymentMethodType
    ): Intent = Intent(context, UnpaidCheckoutActivity::class.java).setData(Uri.parse(confirmationUrl))
}
