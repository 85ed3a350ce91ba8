/*
 * Parcelable UI model of one transaction. createLoadingTransaction builds a placeholder with id
 * and value -1, type "loading", an empty date, and no address or terminal.
 */
package com.melvilin.carwashpriority.ui.transactions

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionPresentation(
    val id: Int,
    val type: String,
    val value: Int,
    val date: String,
    val washAddress: String?,
    val terminalName: String?,
) : Parcelable {
    companion object {
        fun createLoadingTransaction() = TransactionPresentation(-1, "loading", -1, "", null, null)
    }
}
