/*
 * Parcelable state of the transactions screen: a loading flag, a page number starting at 1, an
 * all-loaded flag and the shown items.
 */
package com.melvilin.carwashpriority.ui.transactions

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionViewState(
    val isLoading: Boolean = false,
    val page: Int = 1,
    val allTransactionsLoaded: Boolean = false,
    val transactions: List<TransactionPresentation> = arrayListOf(),
) : Parcelable
