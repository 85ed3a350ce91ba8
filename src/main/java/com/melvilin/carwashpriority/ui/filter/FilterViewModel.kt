/*
 * Runs the filter screen. Incoming events go to processors that call the filter interactor on the
 * IO scheduler and wrap its output as Lce results. A load yields InitFilterOptionResult, which
 * onContentResult folds into a copied FilterViewState with dates turned into strings. Reset and
 * save yield EmptyResult and push one-off view effects instead. Close only emits back navigation,
 * and unmatched events and results fall through to the base view model.
 */
package com.melvilin.carwashpriority.ui.filter

import android.annotation.SuppressLint
import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.ignoreResult
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.processWith
import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.ui.base.EcoViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class FilterViewModel @Inject constructor(
    val filterInteractor: IFilterInteractor
) : EcoViewModel<FilterViewState>() {

    /**
     * A getter, so each access builds a fresh default state rather than reusing one instance.
     */
    override val viewStateScheme
        get() = FilterViewState()

    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> {
        return when (event) {

            is FilterEvent.InitFilterOptionEvent -> event.processWith(this::initFilterEventProcessor)
            is FilterEvent.ResetFilterOptionEvent -> event.processWith(this::resetFilterEventProcessor)
            is FilterEvent.SaveFilterOptionEvent -> event.processWith(this::saveFilterEventProcessor)

            is FilterEvent.CloseFilterOptionEvent -> event.ignoreResult {
                // The effect goes out directly and no result is produced, so the view state is
                // left unchanged.
                viewEffects.accept(FilterViewEffect.NavigationBackViewEffect)
            }
            else -> super.handleEvent(event)
        }
    }

    // Events Processors
    private fun initFilterEventProcessor(observable: Observable<FilterEvent.InitFilterOptionEvent>): Observable<Lce<out BaseResult>> {
        // flatMap runs every load concurrently without cancelling earlier ones, so overlapping
        // loads may deliver results in any order.
        return observable.flatMap {
            filterInteractor.getValues()
                .subscribeOn(Schedulers.io())
                .mapLceContent {
                    Timber.e(it.toString())
                    FilterResult.InitFilterOptionResult(filterDomainModel = it)
                }
        }
    }

    private fun resetFilterEventProcessor(
        observable: Observable<FilterEvent.ResetFilterOptionEvent>
    ): Observable<Lce<out BaseResult>> {
        return observable.flatMap {
            filterInteractor.resetFilter()
                .subscribeOn(Schedulers.io())
                .mapLceContent {
                    // These effects run inside the content mapper, so they fire as the reset's
                    // content is mapped, ahead of EmptyResult reaching the reducer.
                    viewEffects.accept(FilterViewEffect.ShowToast("Фильтр сброшен!"))
                    viewEffects.accept(FilterViewEffect.NavigationBackViewEffect)
                    EmptyResult
                }
        }
    }

    private fun saveFilterEventProcessor(
        observable: Observable<FilterEvent.SaveFilterOptionEvent>
    ): Observable<Lce<out BaseResult>> {
        return observable.flatMap {
            // The model carried by the event is stored as given.
            filterInteractor.putValues(it.filterDomainModel)
                .subscribeOn(Schedulers.io())
                .mapLceContent {
                    viewEffects.accept(FilterViewEffect.NavigationBackViewEffect)
                    EmptyResult
                }
        }
    }

    // ==========================================================
    // Result processors
    // ==========================================================
    override fun onContentResult(vs: FilterViewState, result: BaseResult): FilterViewState {
        // Only InitFilterOptionResult changes state here; every other result goes to the base
        // reducer.
        return when (result) {
            is FilterResult.InitFilterOptionResult -> {
                val filterModel = result.filterDomainModel
                // A null calendar, or one that fails to format, gives a null string.
                val dateFrom = convertFromCalendarToString(filterModel.periodFrom)
                // All-time mode holds only when both bounds are null; a lone start date still yields
                // a date range below.
                val allTime = filterModel.periodTo == null && filterModel.periodFrom == null
                val dateTo = convertFromCalendarToString(filterModel.periodTo)

                vs.copy(
                    cacheBackIsChecked = filterModel.cacheBackIsChecked,
                    allTime = allTime,
                    wasteIsChecked = filterModel.wasteIsChecked,
                    replenishOnLineIsChecked = filterModel.replenishOnLineIsChecked,
                    replenishOffLineIsChecked = filterModel.replenishOffLineIsChecked,
                    dateFromDateTo = getRange(dateFrom, dateTo ?: dateFrom)
                )
            }
            else -> {
                super.onContentResult(vs, result)
            }
        }
    }

    /**
     * Returns a pair only when both strings are non-null, and null otherwise.
     */
    private fun getRange(dateFrom: String?, dateTo: String?): Pair<String, String>? {
        return if (dateFrom != null && dateTo != null)
            Pair(dateFrom, dateTo) else null
    }

    @SuppressLint("SimpleDateFormat")
    private fun convertFromCalendarToString(date: java.util.Calendar?): String? {
        return date?.let { dateIn ->
            try {
                // Builds a new formatter on each call with the device locale, which can affect the
                // digits in the output. Output looks like 2000-01-31.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dateIn.time)
            } catch (e: Exception) {
                // Swallowing the error makes the range null downstream rather than failing the
                // result.
                null
            }
        }
    }
}
