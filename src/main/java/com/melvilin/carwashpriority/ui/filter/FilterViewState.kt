/*
 * Holds the filter screen's parcelable, immutable state. By default it is all-time with every
 * option unchecked and no range. The range holds yyyy-MM-dd start and end strings.
 */
package com.melvilin.carwashpriority.ui.filter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterViewState(
    val cacheBackIsChecked: Boolean = false,
    val monthBonusIsChecked: Boolean = false,
    val wasteIsChecked: Boolean = false,
    val replenishOnLineIsChecked: Boolean = false,
    val replenishOffLineIsChecked: Boolean = false,
    val allTime: Boolean = true,
    val dateFromDateTo: Pair<String, String>? = null
) : Parcelable
