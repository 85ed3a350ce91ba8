/*
 * Events for this screen; StartWashEvent carries the code taken from MainActivity's washIdRelay.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import com.melvilin.carwashpriority.mvirx.BaseEvent

sealed class ChooseWayFragmentEvent : BaseEvent() {

    class StartWashEvent(
        val code: String
    ) : ChooseWayFragmentEvent()
}
