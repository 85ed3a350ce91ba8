/*
 * Drives the paged transaction list. Each load event reads the current view state and then either
 * ignores itself or requests the next page. The reducers append the rows, advance the page and set
 * the end flag. While a request runs, a placeholder row sits at the end of the list, and it is
 * removed on both success and failure.
 */
package com.melvilin.carwashpriority.ui.transactions

import com.garvavex.mvirx.IgnoreLce
import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.processWith
import com.melvilin.carwashpriority.domain.model.TransactionDomainModel
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.repositories.ITransactionRepo
import com.melvilin.carwashpriority.ui.base.EcoViewModel
import com.melvilin.carwashpriority.ui.transactions.TransactionFragmentResult.LoadTransactionsResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads the transaction history page by page; the stored filter is applied by the repository.
 */
class TransactionVm @Inject constructor(
    private val transactionRepo: ITransactionRepo
) : EcoViewModel<TransactionViewState>() {

    /**
     * Returns a fresh default state on each read.
     */
    override val viewStateScheme: TransactionViewState
        get() = TransactionViewState()

    /**
     * Only load events are handled here; all others go to the base class.
     */
    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> = when (event) {
        is TransactionFragmentEvent.LoadTransactionsEvent -> event.processWith {
            loadTransactionsEventProcessor(it)
        }
        else -> super.handleEvent(event)
    }

    /**
     * The next page is asked for only while no page is loading and the last one has not come yet.
     * Loading is reduced before the request starts, so an event that follows at once is ignored.
     */
    private fun loadTransactionsEventProcessor(
        observable: Observable<TransactionFragmentEvent.LoadTransactionsEvent>
    ): Observable<Lce<out BaseResult>> = observable.flatMap {
        val vs = viewStateValue
        // viewStateValue is read as each event arrives, so the guard sees the state as reduced so
        // far.
        if (vs.isLoading || vs.allTransactionsLoaded) Observable.just(IgnoreLce)
        else transactionRepo.loadTransaction(vs.page, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .mapLceContent { list ->
                LoadTransactionsResult(list.map { it.toPresentation() }, list.size < PAGE_SIZE)
            }
            .onErrorReturn {
                // Any failure becomes one UnknownError item inside flatMap, so the outer event
                // stream keeps running.
                Lce.Error(LoadTransactionsResult::class.java, TransactionFragmentError.UnknownError)
            }
            .startWith(Lce.Loading())
    }

    private fun TransactionDomainModel.toPresentation() =
        TransactionPresentation(id, type, value, date, address, terminal)

    /**
     * Appends the placeholder after the loaded rows, so the spinner shows at the bottom.
     */
    override fun onLoadingResult(vs: TransactionViewState): TransactionViewState =
        vs.copy(
            isLoading = true,
            transactions = vs.transactions + TransactionPresentation.createLoadingTransaction()
        )

    /**
     * Kotlin's minus removes the first element equal to a new placeholder, and then the page's
     * rows are appended. For example, page 3 becomes 4.
     */
    override fun onContentResult(vs: TransactionViewState, result: BaseResult): TransactionViewState =
        when (result) {
            is LoadTransactionsResult -> vs.copy(
                isLoading = false,
                page = vs.page + 1,
                allTransactionsLoaded = result.thatIsAll,
                transactions = vs.transactions - TransactionPresentation.createLoadingTransaction() +
                        result.transactions
            )
            else -> super.onContentResult(vs, result)
        }

    /**
     * The page stays the same, so the next event asks for it again.
     */
    override fun <T : BaseResult> onErrorResult(
        vs: TransactionViewState,
        resultClass: Class<T>,
        error: BaseError?
    ): TransactionViewState = vs.copy(
        isLoading = false,
        transactions = vs.transactions - TransactionPresentation.createLoadingTransaction()
    )

    companion object {
        // Rows per request, which also serves as the end test. A full page of 10 means more may
        // follow, while 7 or 0 ends loading. So a total of exactly 20 rows takes a third, empty
        // request.
        const val PAGE_SIZE = 10
    }
}
