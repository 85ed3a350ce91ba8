/*
 * Runs the payment-method screen: it turns screen events into result streams, and folds each
 * loading, error or content result into a new PaymentMethodViewState. Email edits become results
 * directly. Loading the minimum top-up asks the payment repository, with a time limit. A payment
 * request is checked against the current state's minSum before the repository is asked for the
 * payment page. Successes that change screens or show messages go out through viewEffects rather
 * than the state, while the state keeps minSum and email and tracks loading.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.mapResult
import com.garvavex.mvirx.processWith
import com.melvilin.carwashpriority.domain.exceptions.NotValidEmailException
import com.melvilin.carwashpriority.domain.exceptions.NotValidMoneyException
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.repositories.IPaymentRepo
import com.melvilin.carwashpriority.ui.base.EcoViewModel

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class PaymentViewModel @Inject constructor(
        private val paymentRepo: IPaymentRepo
) : EcoViewModel<PaymentMethodViewState>() {

    /**
     * Each read builds a new default state, so callers never share one instance.
     */
    override val viewStateScheme: PaymentMethodViewState get() {
        return PaymentMethodViewState()
    }

    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> {
        return when (event) {
            is PaymentMethodEvent.EmailChangeEvent -> event.mapResult {
                PaymentMethodResult.EmailChangeResult(
                        newEmail = it.newEmail
                )
            }
            is PaymentMethodEvent.GetMinReplenishEvent -> event.processWith { getMinReplenishEventProcessor(it) }
            is PaymentMethodEvent.GetHtmlCodeEvent -> event.processWith { getUrlEventProcessor(it) }
            else -> super.handleEvent(event)
        }
    }

    /**
     * Loading is emitted first, then the repository's content or one UnknownError; a repository
     * call silent for 8 seconds times out and also ends as UnknownError.
     */
    private fun getMinReplenishEventProcessor(event: Observable<PaymentMethodEvent.GetMinReplenishEvent>): Observable<Lce<out BaseResult>> {
        return paymentRepo.getMinReplenish()
                .timeout(8, TimeUnit.SECONDS)
                .mapLceContent {
                    // The pair's first and second become the result's two values, read later as
                    // min and email.
                    PaymentMethodResult.GetMinReplenishResult(it.first, it.second)
                }
                .onErrorReturn {
                    Lce.Error(EmptyResult::class.java, PaymentMethodError.UnknownError)
                }
                .observeOn(Schedulers.io())
                .startWith(Lce.Loading())
    }

    private fun getUrlEventProcessor(event: Observable<PaymentMethodEvent.GetHtmlCodeEvent>): Observable<Lce<out BaseResult>> {
        return event.map {
            // Money is checked before email, so a request that fails both reports only the money
            // error; with minSum 100 and money 50 the check throws NotValidMoneyException.
            if (it.money < viewStateValue.minSum)
                throw NotValidMoneyException
            if (it.email.isEmpty())
                throw NotValidEmailException
            // The list order of email, payment token and method type is the order passed to
            // requestPaymentHtml with the money.
            it.money to listOf(it.email, it.paymentToken, it.paymentMethodType)
        }
                .flatMapSingle { paymentRepo.requestPaymentHtml(it.first, it.second) }
                .mapLceContent {
                    // The repository's content leaves as a navigation effect; the EmptyResult
                    // returned carries no data into the state.
                    viewEffects.accept(PaymentMethodViewEffect.NavigateToWebFragment(it))
                    EmptyResult
                }
                .onErrorReturn {
                    // The two validation exceptions get their own errors; timeouts, repository
                    // failures and anything else become UnknownError.
                    when (it) {
                        is NotValidEmailException -> Lce.Error(EmptyResult::class.java, PaymentMethodError.NotValidEmailError)
                        is NotValidMoneyException -> Lce.Error(EmptyResult::class.java, PaymentMethodError.NotValidMoneyError)
                        else -> Lce.Error(EmptyResult::class.java, PaymentMethodError.UnknownError)
                    }
                }
                .subscribeOn(Schedulers.io())
                .startWith(Lce.Loading())
    }

    /**
     * Every branch builds a fresh state from minSum and email, with loading cleared; any other
     * state field takes its constructor default. The error type only chooses which toast message,
     * if any, is sent.
     */
    override fun <T : BaseResult> onErrorResult(vs: PaymentMethodViewState, resultClass: Class<T>, error: BaseError?): PaymentMethodViewState {
        return when (error) {
            is PaymentMethodError.NotValidEmailError -> {
                viewEffects.accept(PaymentMethodViewEffect.ShowToast("Введите email правильно!"))
                PaymentMethodViewState(minSum = vs.minSum, email = vs.email, isLoading = false)
            }
            is PaymentMethodError.NotValidMoneyError -> {
                viewEffects.accept(PaymentMethodViewEffect.ShowToast("Указанная сумма пополнения меньше, чем минимальное значение!"))
                PaymentMethodViewState(minSum = vs.minSum, email = vs.email, isLoading = false)
            }
            is PaymentMethodError.UnknownError -> {
                viewEffects.accept(PaymentMethodViewEffect.ShowToast("Произошла ошибка"))
                PaymentMethodViewState(minSum = vs.minSum, email = vs.email, isLoading = false)
            }
            else -> PaymentMethodViewState(minSum = vs.minSum, email = vs.email, isLoading = false)
        }
    }

    /**
     * minSum and email are kept so the form survives while loading shows.
     */
    override fun onLoadingResult(vs: PaymentMethodViewState): PaymentMethodViewState {
        return PaymentMethodViewState(minSum = vs.minSum, email = vs.email, isLoading = true)
    }

    override fun onContentResult(vs: PaymentMethodViewState, result: BaseResult): PaymentMethodViewState {
        // An email change keeps the current loading flag. The minimum-load result sets minSum,
        // turns a null email into an empty one, and clears loading.
        return when (result) {
            is PaymentMethodResult -> when (result) {
                is PaymentMethodResult.EmailChangeResult -> PaymentMethodViewState(
                        minSum = vs.minSum,
                        email = result.newEmail,
                        isLoading = vs.isLoading)
                is PaymentMethodResult.GetMinReplenishResult -> vs.copy(minSum = result.min, email = result.email.orEmpty(), isLoading = false)
            }
            else -> super.onContentResult(vs, result)
        }
    }

}
