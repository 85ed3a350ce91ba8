/*
 * User intents of the filter screen: load the options, save the chosen checkboxes and date range,
 * reset them, or close the screen.
 */
package com.melvilin.carwashpriority.ui.filter

import com.melvilin.carwashpriority.domain.model.FilterDomainModel
import com.melvilin.carwashpriority.mvirx.BaseEvent

sealed class FilterEvent : BaseEvent() {
    object InitFilterOptionEvent : FilterEvent()
    class SaveFilterOptionEvent(val filterDomainModel: FilterDomainModel) : FilterEvent()
    object ResetFilterOptionEvent : FilterEvent()
    object CloseFilterOptionEvent : FilterEvent()
}
