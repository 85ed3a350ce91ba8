/*
 * Error type for the transactions screen, with one UnknownError case.
 */
package com.melvilin.carwashpriority.ui.transactions

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class TransactionFragmentError : BaseError() {
    object UnknownError : TransactionFragmentError()
}
