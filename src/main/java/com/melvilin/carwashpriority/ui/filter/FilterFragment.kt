/*
 * Drives the filter screen, which has four operation-type checkboxes, an all-time checkbox and a
 * date-range calendar, and turns taps into FilterEvent values for FilterViewModel. Clicks on
 * close, OK and reset become events in defineEventEmitters, and OK takes a snapshot of the current
 * widget values as a FilterDomainModel. Incoming FilterViewState is copied back into the widgets
 * by onViewStateChanged, and view effects either navigate back or show a toast. Listeners added
 * once the view exists keep the all-time checkbox and the calendar selection from both being
 * active.
 */
package com.melvilin.carwashpriority.ui.filter

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.jakewharton.rxbinding2.view.clicks
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.domain.model.FilterDomainModel
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.utils.toVisibleOrGone

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class FilterFragment : EcoFragment<FilterViewState, FilterViewModel>() {

    override val layoutId: Int get() {
        return R.layout.frag_filter
    }

    override fun getVmClass(): Class<FilterViewModel> {
        return FilterViewModel::class.java
    }

    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        // Adds three click streams to the base emitters. Each stream is debounced for 100 ms on
        // the main thread, so a burst of taps closer together than 100 ms yields one event, 100 ms
        // after the last tap.
        return super.defineEventEmitters() +
                listOf(
                    requireView().findViewById<ImageView>(R.id.filter_layout_close_btn).clicks()
                            .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .map { FilterEvent.CloseFilterOptionEvent },

                    requireView().findViewById<ImageView>(R.id.filter_layout_ok_btn).clicks()
                            .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .map {
                                // Checkbox states and calendar dates are read when the debounced
                                // click is mapped, not when the stream is built, so the event
                                // carries whatever the widgets show at that moment.
                                FilterEvent.SaveFilterOptionEvent(
                                    filterDomainModel = FilterDomainModel(
                                        requireView().findViewById<CheckBox>(R.id.chip_cashback).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.chip_waste).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.chip_replenish_online).isChecked,
                                        requireView().findViewById<CheckBox>(R.id.chip_replenish_offline).isChecked,
                                        requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar).startDate,
                                        requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar).endDate
                                    )
                                )
                            },

                    requireView().findViewById<Button>(R.id.drop_button).clicks()
                            .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .map { FilterEvent.ResetFilterOptionEvent }
                )
    }

    override fun onViewEffect(ve: BaseViewEffect) {
        // Only the two filter effects are handled here, and every effect, handled or not, is then
        // passed on to the base class.
        when (ve) {
            is FilterViewEffect.NavigationBackViewEffect -> {
                back()
            }
            is FilterViewEffect.ShowToast -> {
                showToast(ve.msg)
            }
        }
        super.onViewEffect(ve)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the fragment's fields and vmFactoryWrapper
        // are filled by the time the base class's onCreate runs.
        with(ComponentHolder.appComponent) {
            inject(this@FilterFragment)
            inject(vmFactoryWrapper)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first, so each return to the screen requests the
        // filter options again.
        vm.eventEmitter.accept(FilterEvent.InitFilterOptionEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After 250 ms, the calendar, the reset button, both titles, the type group and the
        // all-time checkbox are made visible. The subscription is added to rxBinds, which the base
        // class owns.
        Observable.just(Any()).delay(250, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // вот эти уже показываем
                requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar)
                    .toVisibleOrGone(true)
                requireView().findViewById<Button>(R.id.drop_button).toVisibleOrGone(true)

                requireView().findViewById<TextView>(R.id.title_operation).toVisibleOrGone(true)
                requireView().findViewById<LinearLayout>(R.id.chipGroupType).toVisibleOrGone(true)
                requireView().findViewById<TextView>(R.id.title_date_range).toVisibleOrGone(true)
                requireView().findViewById<CheckBox>(R.id.chip_allTime).toVisibleOrGone(true)
            }
            .addTo(rxBinds)

        // A second pass at 350 ms, 100 ms after the first, makes the calendar and the reset button
        // visible again.
        Observable.just(Any()).delay(350, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // вот эти уже показываем
                requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar)
                    .toVisibleOrGone(true)
                requireView().findViewById<Button>(R.id.drop_button).toVisibleOrGone(true)
            }
            .addTo(rxBinds)

        initListeners()
    }


    private fun initListeners() {
        // Picking a first date or a full range unchecks all-time, so an explicit date choice
        // replaces the all-time option.
        requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar)
            .setCalendarListener(
                object : CalendarListener {
                    override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
                        requireView().findViewById<CheckBox>(R.id.chip_allTime).isChecked = false
                    }

                    override fun onFirstDateSelected(startDate: Calendar) {
                        requireView().findViewById<CheckBox>(R.id.chip_allTime).isChecked = false
                    }
                })

        // Checking all-time clears the calendar selection. Unchecking it does nothing, so the
        // calendar stays empty until a date is picked.
        requireView().findViewById<CheckBox>(R.id.chip_allTime).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar)
                    .resetAllSelectedViews()
            }
        }
    }


    override fun onViewStateChanged(vs: FilterViewState) {
        super.onViewStateChanged(vs)

        // The four type checkboxes always follow the state. The date widgets below change only
        // when both dates are present.
        requireView().findViewById<CheckBox>(R.id.chip_cashback).isChecked = vs.cacheBackIsChecked
        requireView().findViewById<CheckBox>(R.id.chip_waste).isChecked = vs.wasteIsChecked
        requireView().findViewById<CheckBox>(R.id.chip_replenish_online).isChecked = vs.replenishOnLineIsChecked
        requireView().findViewById<CheckBox>(R.id.chip_replenish_offline).isChecked = vs.replenishOffLineIsChecked

        if ((vs.dateFromDateTo?.first != null) && (vs.dateFromDateTo?.second != null)) {
            // Inside this branch both dates are non-null, so the expression is false and all-time
            // ends up unchecked. When either date is missing, the all-time checkbox keeps its
            // current value.
            requireView().findViewById<CheckBox>(R.id.chip_allTime).isChecked = !((vs.dateFromDateTo?.first != null) && (vs.dateFromDateTo?.second != null))
        }

        // Either end may be null, either because the pair or the string is missing or because
        // parsing failed.
        val calendarStart = vs.dateFromDateTo?.first?.toCalendar()
        val calendarEnd = vs.dateFromDateTo?.second?.toCalendar()

        // The calendar range is set only when both strings parse. Otherwise the previous selection
        // stays on screen.
        if ((calendarStart != null) && (calendarEnd != null)) {
            requireView().findViewById<DateRangeCalendarView>(R.id.frag_filter_calendar).setSelectedDateRange(calendarStart, calendarEnd)
        }
    }


    // Parses "yyyy-MM-dd"; returns null when the string can't be parsed
    private fun String?.toCalendar(): Calendar? {
        // A null receiver gives null. A new SimpleDateFormat with the default locale is built on
        // each call.
        return this?.let { date ->
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            Calendar.getInstance()?.let { calendar ->
                try {
                    // Input such as "abc" makes parse throw, and that is caught here so the result
                    // is null instead of a crash.
                    calendar.apply { time = sdf.parse(date) }
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
