/*
 * Parcelable screen state holding the minimum sum, the email text and the loading flag.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentMethodViewState(
    val minSum: Int = 0,
    val email: String = "",
    val isLoading: Boolean = false
) : Parcelable
