/*
 * Passes a destination id and optional arguments straight to NavController.navigate.
 */
package com.melvilin.carwashpriority.utils

import android.os.Bundle
import androidx.navigation.NavController

fun NavController.navigateTo(destination: Int, bundle: Bundle? = null) {
    navigate(destination, bundle)
}
