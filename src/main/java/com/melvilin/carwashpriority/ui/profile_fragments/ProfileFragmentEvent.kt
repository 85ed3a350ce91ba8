/*
 * Lists the inputs the profile screen sends into its MVI flow. Because the class is sealed,
 * handlers can match every case exhaustively. Cases that carry data are classes, and cases without
 * data are singleton objects.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import com.melvilin.carwashpriority.mvirx.BaseEvent

sealed class ProfileFragmentEvent: BaseEvent() {
    /**
     * The text is nullable, so a handler must cope with an absent value as well as an empty one.
     */
    class PromocodeTextChanged(val text: String?): ProfileFragmentEvent()
    object GetUserInfoEvent: ProfileFragmentEvent()
    object GetCitiesInfoEvent: ProfileFragmentEvent()
    class SetCurrentCityEvent(val city: String,
                              val lat: Double,
                              val long: Double): ProfileFragmentEvent()
    class ApplyPromocodeEvent(val code: String): ProfileFragmentEvent()
    object SetFilterEvent: ProfileFragmentEvent()
    object LogoutEvent: ProfileFragmentEvent()
}
