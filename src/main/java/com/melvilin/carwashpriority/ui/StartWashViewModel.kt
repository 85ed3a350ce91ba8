/*
 * Turns QR scanner screen events into view state updates for starting a wash. handleEvent routes
 * each event: info panel toggles map straight to a result, wash starts go through the repository,
 * and anything else goes to the base class. Each wash request emits loading, then content or
 * error. The on...Result reducers turn these into copies of the view state. Dialogs are pushed
 * through viewEffects as side effects rather than kept in state.
 */
package com.melvilin.carwashpriority.ui

import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.mapResult
import com.garvavex.mvirx.processWith
import com.melvilin.carwashpriority.domain.exceptions.StartWashException
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.repositories.IWashRepo
import com.melvilin.carwashpriority.ui.base.EcoViewModel
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentError
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentEvent
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentResult
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentViewEffect
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerViewState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StartWashViewModel @Inject constructor(private val washRepo: IWashRepo) :
    EcoViewModel<QRScannerViewState>() {

    /**
     * A getter, so every read builds a fresh default QRScannerViewState.
     */
    override val viewStateScheme: QRScannerViewState get() =
        QRScannerViewState()

    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> = when (event) {
        is QRScannerFragmentEvent.OpenOrCloseInfoPanelEvent ->
            event.mapResult {
                QRScannerFragmentResult.OpenOrCloseInfoPanelResult(it.open)
            }

        is QRScannerFragmentEvent.StartWashEvent -> event.processWith {
            startWashEventProcessor(it)
        }

        else -> super.handleEvent(event)
    }

    /**
     * flatMap runs a separate request for each StartWashEvent, so a second scan does not cancel
     * one already in flight.
     */
    private fun startWashEventProcessor(observable: Observable<QRScannerFragmentEvent.StartWashEvent>):
            Observable<Lce<out BaseResult>> =
        observable.flatMap { event ->
            washRepo
                .startWash(event.code)
                .timeout(8, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .mapLceContent {
                    // Throwing a failed response sends it to onErrorReturn, which keeps the server
                    // message only for StartWashException. A timeout after 8 seconds or any other
                    // error becomes the generic unknown-error text.
                    if (!it.success) throw StartWashException(it.msg)
                    // The success dialog is pushed here, before StartWashResult is returned, so
                    // the reducer only has to clear isLoading.
                    viewEffects.accept(
                        QRScannerFragmentViewEffect.ShowDialog(
                            true,
                            "Успешно",
                            "Можно начинать мойку",
                            "Хорошо"
                        )
                    )
                    QRScannerFragmentResult.StartWashResult
                }
                .onErrorReturn { error ->
                    if (error is StartWashException) Lce.Error(
                        EmptyResult::class.java,
                        QRScannerFragmentError.StartWashError(error.msg)
                    )
                    else Lce.Error(
                        EmptyResult::class.java,
                        QRScannerFragmentError.StartWashError("Неизвестная ошибка")
                    )
                }
                .startWith(Lce.Loading())
        }

    /**
     * isLoading stays true until a StartWashResult or a StartWashError resets it.
     */
    override fun onLoadingResult(vs: QRScannerViewState): QRScannerViewState =
        vs.copy(isLoading = true)

    override fun <T : BaseResult> onErrorResult(
        vs: QRScannerViewState,
        resultClass: Class<T>,
        error: BaseError?
    ): QRScannerViewState {
        // Only StartWashError is handled here. A null msg falls back to the generic text, and the
        // error dialog is shown with false as its first argument, unlike the success dialog.
        if (error is QRScannerFragmentError.StartWashError) {
            viewEffects.accept(
                QRScannerFragmentViewEffect.ShowDialog(
                    false,
                    "Ошибка",
                    error.msg ?: "Неизвестная ошибка",
                    "Ок"
                )
            )
            return vs.copy(isLoading = false)
        }
        return super.onErrorResult(vs, resultClass, error)
    }

    override fun onContentResult(vs: QRScannerViewState, result: BaseResult): QRScannerViewState {
        return when (result) {
            is QRScannerFragmentResult.OpenOrCloseInfoPanelResult -> {
                // Toggling the panel keeps the current isLoading value.
                vs.copy(isInfoPanelOpened = result.isOpen)
            }
            is QRScannerFragmentResult.StartWashResult -> vs.copy(isLoading = false)
            else -> super.onContentResult(vs, result)
        }
    }
}
