/*
 * Provides a static factory returning argument-free NavDirections for the action that leads from
 * the payment screen to the web destination.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melvilin.carwashpriority.R

class PaymentMethodFragmentDirections private constructor() {
    companion object {
        fun actionPaymentDestinationToWebDestionation(): NavDirections =
            ActionOnlyNavDirections(R.id.action_payment_destination_to_web_destionation)
    }
}
