/*
 * Errors for this screen; the one wash error carries a message that may be null.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class ChooseWayFragmentError : BaseError() {

    class ChooseWayWashError(
        val msg: String?
    ) : ChooseWayFragmentError()

}
