/*
 * Result type carrying one loaded batch of transactions together with a thatIsAll flag.
 */
package com.melvilin.carwashpriority.ui.transactions

import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class TransactionFragmentResult : BaseResult() {
    class LoadTransactionsResult(
        val transactions: List<TransactionPresentation>,
        val thatIsAll: Boolean
    ) : TransactionFragmentResult()
}
