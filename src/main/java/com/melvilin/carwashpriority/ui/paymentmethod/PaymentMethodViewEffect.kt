/*
 * One-off effects for the fragment: a confirmation url to open, or a toast message.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import com.melvilin.carwashpriority.mvirx.BaseViewEffect

sealed class PaymentMethodViewEffect : BaseViewEffect() {
    class NavigateToWebFragment(val url: String) : PaymentMethodViewEffect()
    class ShowToast(val msg: String) : PaymentMethodViewEffect()
}
