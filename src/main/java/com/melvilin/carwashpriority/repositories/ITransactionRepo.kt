/*
 * Contract for paged transaction loading; page and qty choose which slice one Single returns.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.model.TransactionDomainModel
import io.reactivex.Single

/**
 *  Provides getting all transactions.
 */
interface ITransactionRepo {
    fun loadTransaction(
        page: Int,
        qty: Int
    ): Single<List<TransactionDomainModel>>
}
