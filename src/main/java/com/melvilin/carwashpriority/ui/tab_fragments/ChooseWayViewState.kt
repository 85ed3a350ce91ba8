/*
 * Parcelable screen state holding only a loading flag, false by default.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseWayViewState(val isLoading: Boolean = false) : Parcelable
