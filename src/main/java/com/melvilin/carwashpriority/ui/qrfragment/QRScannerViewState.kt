/*
 * Parcelable screen state holding the spinner and info-panel flags, both false by default.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QRScannerViewState(
    val isLoading: Boolean = false,
    val isInfoPanelOpened: Boolean = false
) : Parcelable
