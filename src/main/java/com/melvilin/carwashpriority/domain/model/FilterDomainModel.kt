/*
 * Holds a filter's selected operation types and optional date range, and converts them into a
 * FilterRequestModel. Each checked flag adds one Constants request parameter to the type list.
 * Each Calendar that is present is formatted as a yyyy-MM-dd string, and an absent one stays null.
 */
package com.melvilin.carwashpriority.domain.model

import com.melvilin.carwashpriority.utils.Constants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

data class FilterDomainModel(
    val cacheBackIsChecked: Boolean,
    val wasteIsChecked: Boolean,
    val replenishOnLineIsChecked: Boolean,
    val replenishOffLineIsChecked: Boolean,
    val periodFrom: Calendar?,
    val periodTo: Calendar?
) {

    fun toFilterRequestModel(): FilterRequestModel =
        FilterRequestModel(
            types = getTypes(),
            dateStart = getDateStartString(),
            dateEnd = getDateEndString()
        )

    /**
     * The order is fixed as cashback, waste, offline, online. With nothing checked the list is
     * empty rather than null.
     */
    private fun getTypes(): List<String> =
        LinkedList<String>().apply {
            if (cacheBackIsChecked) add(Constants.REQUEST_PARAM_CASHBACK)
            if (wasteIsChecked) add(Constants.REQUEST_PARAM_WASTE)
            if (replenishOffLineIsChecked) add(Constants.REQUEST_PARAM_REPLENISH_OFFLINE)
            if (replenishOnLineIsChecked) add(Constants.REQUEST_PARAM_REPLENISH_ONLINE)
        }

    private fun getDateStartString(): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A null periodFrom gives a null dateStart rather than an empty string.
        return periodFrom?.let { sdf.format(it.time) }
    }


    private fun getDateEndString(): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Same formatting as the start date; a null periodTo leaves dateEnd null.
        return periodTo?.let { sdf.format(it.time) }
    }
}
