/*
 * Starts a wash for a code and drives a loading flag and result dialogs from it. handleEvent turns
 * a StartWashEvent into a repository call that first emits Loading, then either StartWashResult
 * after queuing a success dialog, or an Error carrying ChooseWayWashError. onLoadingResult,
 * onContentResult and onErrorResult map those stages onto ChooseWayViewState: Loading sets
 * isLoading, success or wash error clears it, and a wash error also queues a failure dialog.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.processWith
import com.melvilin.carwashpriority.domain.exceptions.StartWashException
import com.melvilin.carwashpriority.domain.model.StartWashDomainModel
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.repositories.IWashRepo
import com.melvilin.carwashpriority.ui.base.EcoViewModel

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class ChooseWayViewModel @Inject constructor(private val washRepo: IWashRepo) :
    EcoViewModel<ChooseWayViewState>() {

    /**
     * Being a getter, this builds a fresh default state, with isLoading false, on every read.
     */
    override val viewStateScheme: ChooseWayViewState get() = ChooseWayViewState()

    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> {
        return when (event) {
            is ChooseWayFragmentEvent.StartWashEvent -> event.processWith {
                // Each event gets its own repository call, run on the io scheduler and failed with
                // a timeout error if nothing arrives within 8 seconds.
                it.flatMap { event ->
                    washRepo.startWash(event.code)
                            .timeout(8, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .mapLceContent { startWashDomainModel: StartWashDomainModel ->
                                when {
                                    // A reply with success false is thrown as StartWashException
                                    // so its msg can reach the user through the onErrorReturn
                                    // branch below.
                                    !startWashDomainModel.success -> {
                                        throw StartWashException(startWashDomainModel.msg)
                                    }
                                    else -> {
                                        // The success dialog goes out as a one-off effect, not as
                                        // state, so the state only has to clear isLoading
                                        // afterwards.
                                        viewEffects.accept(
                                            ChooseWayFragmentViewEffect.ShowDialog(
                                                positiveCase = true,
                                                title = "Успешно",
                                                msg = "Можно начинать мойку",
                                                buttonText = "Хорошо"
                                            )
                                        )
                                        ChooseWayFragmentResult.StartWashResult
                                    }
                                }
                            }
                            .onErrorReturn {
                                // Any failure becomes one final Error item instead of an error
                                // signal; a timeout or any other non-StartWashException failure
                                // gets the fixed fallback message.
                                when {
                                    it is StartWashException ->
                                        Lce.Error(
                                            EmptyResult::class.java,
                                            ChooseWayFragmentError.ChooseWayWashError(it.msg)
                                        )
                                    else -> Lce.Error(
                                        EmptyResult::class.java,
                                        ChooseWayFragmentError.ChooseWayWashError("Неизвестная ошибка")
                                    )
                                }
                            }
                            .startWith(Lce.Loading())
                }
            }
            else -> super.handleEvent(event)
        }
    }


    override fun onLoadingResult(vs: ChooseWayViewState): ChooseWayViewState {
        return vs.copy(isLoading = true)
    }

    override fun <T : BaseResult> onErrorResult(
        vs: ChooseWayViewState,
        resultClass: Class<T>,
        error: BaseError?
    ): ChooseWayViewState {

        // Only ChooseWayWashError is handled here, and other errors go to the base implementation;
        // a null msg falls back to the same fixed text used in handleEvent.
        return when (error) {
            is ChooseWayFragmentError.ChooseWayWashError -> {
                viewEffects.accept(
                    ChooseWayFragmentViewEffect.ShowDialog(
                        positiveCase = false,
                        title = "Ошибка",
                        msg = error.msg ?: "Неизвестная ошибка",
                        buttonText = "Ок"
                    )
                )
                vs.copy(isLoading = false)
            }
            else -> super.onErrorResult(vs, resultClass, error)
        }
    }

    /**
     * StartWashResult only clears isLoading, because its dialog was already emitted in
     * handleEvent.
     */
    override fun onContentResult(vs: ChooseWayViewState, result: BaseResult): ChooseWayViewState {
        return when (result) {
            is ChooseWayFragmentResult.StartWashResult -> vs.copy(isLoading = false)
            else -> super.onContentResult(vs, result)
        }
    }
}
