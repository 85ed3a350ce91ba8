package com.melvilin.carwashpriority.utils

import com.melvilin.carwashpriority.R

/**
 * Implemented by the activity that owns the bottom menu, so fragments can switch tabs.
 */
interface BottomMenuInterface {
    /**
     * Switching tabs this way also moves the bottom menu's selection, as MainActivityTest checks.
     */
    fun clickItemMenu(menuItem: BottomMenuItem)
}

/**
 * itemId is the bottom menu item, which is also the tab's destination id.
 */
sealed class BottomMenuItem(val itemId: Int) {
    object StartWashItemMenu : BottomMenuItem(R.id.start_washing_destination)
}
