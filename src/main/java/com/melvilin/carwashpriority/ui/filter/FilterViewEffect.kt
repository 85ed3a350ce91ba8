/*
 * One-shot filter screen effects: navigate back, or show a toast with the given message.
 */
package com.melvilin.carwashpriority.ui.filter

import com.melvilin.carwashpriority.mvirx.BaseViewEffect

sealed class FilterViewEffect : BaseViewEffect() {
    object NavigationBackViewEffect : FilterViewEffect()
    class ShowToast(val msg: String) : FilterViewEffect()
}
