/*
 * Robolectric tests of the transaction filter opened from the profile. signIn and addOperation
 * seed Backend, and launchMain opens MainActivity. The private helpers read the history list's
 * item count, read which drawable the profile's filter button was created from, and open the
 * filter by clicking that button. The first test narrows the filter on screen and checks the
 * shorter history, the full filter icon and the values FilterInteractor saved. The second seeds a
 * filter through FilterInteractor and checks that closing keeps it and resetting restores the
 * default.
 */
package com.melvilin.carwashpriority.ui.filter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.addOperation
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.domain.interactor.FilterInteractor
import com.melvilin.carwashpriority.domain.model.FilterDomainModel
import com.melvilin.carwashpriority.history
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.navController
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragment
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragmentEvent
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The transaction filter, and what it changes in the history. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    /**
     * This is null until the history fragment and its adapter exist, so callers wait for a count
     * instead of asserting.
     */
    private fun MainActivity.historySize(): Int? =
        history()?.view?.findViewById<RecyclerView>(R.id.transactionsRecyclerView)?.adapter?.itemCount

    /**
     * createdFromResId lets the icon be compared with R.drawable ids, which is how the tests tell
     * the full and empty filter icons apart.
     */
    private fun MainActivity.filterIcon(): Int = shadowOf(
        waitForScreen(R.id.profile_destination).view<ImageButton>(R.id.frag_profile_filter_button).drawable
    ).createdFromResId

    private fun MainActivity.openFilter(): FilterFragment {
        waitForScreen(R.id.profile_destination).view<View>(R.id.frag_profile_filter_button).performClick()
        return waitForScreen(R.id.filter_destination) as FilterFragment
    }

    /**
     * Calendar months count from zero, hence month - 1, and the time of day stays whatever
     * getInstance gave.
     */
    private fun day(month: Int, day: Int) = Calendar.getInstance().apply { set(2024, month - 1, day) }

    @Test
    fun aSavedFilterChangesTheHistory() {
        val phone = signIn()
        addOperation(phone, "cashback", "2024-03-01")
        addOperation(phone, "waste", "2024-03-05")
        addOperation(phone, "waste", "2024-04-10")
        val activity = launchMain()
        waitUntil { activity.historySize() == 3 }

        // Subscribing before the filter opens captures the SetFilterEvent the profile emits on the
        // way.
        val profileEvents = (activity.waitForScreen(R.id.profile_destination) as ProfileFragment).vm.eventEmitter.test()
        val filter = activity.openFilter()
        assertTrue(ProfileFragmentEvent.SetFilterEvent in profileEvents.values())
        // Waiting for the stored state to load first matters, because the click then turns
        // cashback off rather than on.
        waitUntil { filter.view<CheckBox>(R.id.chip_cashback).isChecked }
        filter.view<CheckBox>(R.id.chip_cashback).performClick()
        // With cashback off and the range set to days 1 to 31 of month 3, the cashback entry drops
        // out by type and the month-4 waste drops out by date, which leaves one operation in the
        // history.
        filter.view<DateRangeCalendarView>(R.id.frag_filter_calendar).setSelectedDateRange(day(3, 1), day(3, 31))
        filter.view<View>(R.id.filter_layout_ok_btn).performClick()

        // Both conditions must hold: the filter screen has closed back to the profile, and the
        // history has reloaded with the filter.
        waitUntil { activity.navController.currentDestination?.id == R.id.profile_destination && activity.historySize() == 1 }
        waitUntil { activity.filterIcon() == R.drawable.ic_full_filter }
        val saved = FilterInteractor(app).getValues().blockingGet()
        assertEquals(false, saved.cacheBackIsChecked)
        // The saved end of the range is the 31st picked on the calendar.
        assertEquals(31, saved.periodTo!!.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun closeLeavesTheFilterAndResetClearsIt() {
        signIn()
        // This stored filter is not the default, so the profile shows the full icon from the
        // start.
        FilterInteractor(app).putValues(FilterDomainModel(true, false, true, true, day(3, 1), null)).blockingAwait()
        val activity = launchMain()
        waitUntil { activity.filterIcon() == R.drawable.ic_full_filter }

        // Closing without saving must leave the stored filter as it was.
        activity.openFilter().view<View>(R.id.filter_layout_close_btn).performClick()
        activity.waitForScreen(R.id.profile_destination)
        assertTrue(!FilterInteractor(app).filterIsDefault().blockingGet())

        // The drop button resets the filter, which is confirmed by the toast, the empty icon and
        // filterIsDefault.
        activity.openFilter().view<View>(R.id.drop_button).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Фильтр сброшен!" }
        waitUntil { activity.filterIcon() == R.drawable.ic_filter_empty }
        assertTrue(FilterInteractor(app).filterIsDefault().blockingGet())
    }
}
