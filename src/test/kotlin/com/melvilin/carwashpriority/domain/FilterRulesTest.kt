/*
 * Checks how FilterInteractor stores the transaction filter and how
 * FilterDomainModel.toFilterRequestModel maps it into a backend request. Each write is finished
 * with blockingAwait and each read with blockingGet, so every assertion sees the completed storage
 * step. Dates come from day, which builds calendars in March 2024.
 */
package com.melvilin.carwashpriority.domain

import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.domain.interactor.FilterInteractor
import com.melvilin.carwashpriority.domain.model.FilterDomainModel
import com.melvilin.carwashpriority.domain.model.FilterRequestModel
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored transaction filter and the request it turns into. */
@RunWith(RobolectricTestRunner::class)
class FilterRulesTest {

    /**
     * Only year, month and day are set; the time of day keeps the current clock, so the assertions
     * compare only the formatted date strings.
     */
    private fun day(day: Int) = Calendar.getInstance().apply { set(2024, Calendar.MARCH, day) }

    @Test
    fun nothingStoredMeansEveryTypeAndAllTime() {
        val filter = FilterInteractor(app)
        // With nothing stored, all four type flags read true and both dates are null, which
        // filterIsDefault reports as the default.
        assertEquals(FilterDomainModel(true, true, true, true, null, null), filter.getValues().blockingGet())
        assertTrue(filter.filterIsDefault().blockingGet())
    }

    @Test
    fun aStartDateAloneIsStoredAsAOneDayRange() {
        val filter = FilterInteractor(app)
        // A start of day 5 with no end reads back as dateStart and dateEnd both 2024-03-05. The
        // filter stays non-default until resetFilter.
        filter.putValues(FilterDomainModel(true, true, true, true, day(5), null)).blockingAwait()

        val request = filter.getValues().blockingGet().toFilterRequestModel()
        assertEquals("2024-03-05", request.dateStart)
        assertEquals("2024-03-05", request.dateEnd)
        assertFalse(filter.filterIsDefault().blockingGet())
        filter.resetFilter().blockingAwait()
        assertTrue(filter.filterIsDefault().blockingGet())
    }

    @Test
    fun requestTypesFollowTheCheckedBoxesInAFixedOrder() {
        // All flags set gives the four Constants strings in a fixed order. The second case shows
        // that only the third flag maps to replenish_online and that null dates stay null.
        assertEquals(
            FilterRequestModel(listOf("cashback", "waste", "replenish_offline", "replenish_online"), "2024-03-01", "2024-03-31"),
            FilterDomainModel(true, true, true, true, day(1), day(31)).toFilterRequestModel()
        )
        assertEquals(
            FilterRequestModel(listOf("replenish_online"), null, null),
            FilterDomainModel(false, false, true, false, null, null).toFilterRequestModel()
        )
    }
}
