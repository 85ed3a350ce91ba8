/*
 * Results for this screen, holding a single argument-free StartWashResult object.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class ChooseWayFragmentResult : BaseResult() {

    object StartWashResult : ChooseWayFragmentResult()
}
