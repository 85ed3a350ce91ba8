/*
 * Event type for the transactions screen, which the fragment sends on resume and on scroll.
 */
package com.melvilin.carwashpriority.ui.transactions

import com.melvilin.carwashpriority.mvirx.BaseEvent

sealed class TransactionFragmentEvent : BaseEvent() {
    object LoadTransactionsEvent: TransactionFragmentEvent()
}
