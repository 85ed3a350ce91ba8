/*
 * Lists the one-shot actions for the profile screen, such as dialogs, navigation and the city
 * picker. These stay separate from the view state.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import com.melvilin.carwashpriority.domain.model.CityDomainModel
import com.melvilin.carwashpriority.mvirx.BaseViewEffect

sealed class ProfileFragmentViewEffect: BaseViewEffect() {
    /**
     * Carries the full list of city models plus the current city name, which is null when no city
     * is set.
     */
    class ChooseCityViewEffect(val cities: List<CityDomainModel>,
                                val currentCity: String?): ProfileFragmentViewEffect()
    object LogoutViewEffect: ProfileFragmentViewEffect()
    class ShowDialogViewEffect(val msg: String): ProfileFragmentViewEffect()
    object NavigateToStartWash: ProfileFragmentViewEffect()
    object NavigateToLoginActivity: ProfileFragmentViewEffect()
}
