/*
 * Loads one page of the user's operations as domain models, applying the currently stored filter.
 * The stored token is read first and then the filter values, which supply the date range and
 * operation types for the request. The reply's data list is mapped entry by entry into
 * TransactionDomainModel.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.model.TransactionDomainModel
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TransactionRepo @Inject constructor(
    val apiService: ApiService,
    private val storageInteractor: IStorageInteractor,
    val filterInteractor: IFilterInteractor
) : ITransactionRepo {

    /**
     * In each model, value is the server value divided by 100, and a missing value becomes 0. A
     * missing wash or terminal leaves address or terminal null.
     */
    override fun loadTransaction(
        page: Int,
        qty: Int
    ): Single<List<TransactionDomainModel>> {
        return storageInteractor.getTokenSingle()
            .flatMap { token ->
                filterInteractor.getValues().flatMap {
                    // The filter values are converted into the request fields dateStart, dateEnd
                    // and types.
                    val model = it.toFilterRequestModel()
                    // The 8-second timeout covers only this operations request, not the token or
                    // filter reads. page and qty are sent as strings.
                    apiService
                        .getOperations(
                            token_app = token,
                            page = page.toString(),
                            qty = qty.toString(),
                            timeBegin = model.dateStart,
                            timeEnd = model.dateEnd,
                            type = model.types
                        )
                        .timeout(8, TimeUnit.SECONDS)
                }
            }
            .map { it.data }
            .map { operations ->
                operations.map { data ->
                    TransactionDomainModel(
                        id = data.id,
                        type = data.type,
                        value = data.value?.div(100) ?: 0,
                        date = data.createdAt,
                        address = data.wash?.address,
                        terminal = data.terminal?.name
                    )
                }
            }
    }
}
