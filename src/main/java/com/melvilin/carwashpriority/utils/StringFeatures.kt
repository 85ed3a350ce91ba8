/*
 * Parses comma-separated latitude and longitude text into a LatLng.
 */
package com.melvilin.carwashpriority.utils

import com.google.android.gms.maps.model.LatLng

fun String.convertFromStringToLatLng(): LatLng {
    // Throws if there are fewer than two parts or either part is not a number, and ignores any
    // parts after the second.
    return LatLng(
        this.split(",")[0].trim().toDouble(),
        this.split(",")[1].trim().toDouble()
    )
}
