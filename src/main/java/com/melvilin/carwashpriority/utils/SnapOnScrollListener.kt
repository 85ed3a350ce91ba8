/*
 * Finds the adapter position of the view a SnapHelper currently snaps to.
 */
package com.melvilin.carwashpriority.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    recyclerView.layoutManager?.let {
        this.findSnapView(it)?.let { view ->
            return it.getPosition(view)
        }
    }
    // Reached when there is no layout manager or no view to snap to.
    return RecyclerView.NO_POSITION
}
