/*
 * Lists the outcomes that the profile screen's events produce, and these outcomes feed the
 * screen's state updates.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class ProfileFragmentResult: BaseResult() {
    /**
     * The balance is always present as a display string, while every other field may be null.
     */
    class GetUserInfoResult(val balanceRub: String,
                            val city: String?,
                            val name: String?,
                            val version: String?,
                            val phone: String?
                            ): ProfileFragmentResult()
    class SetCurrentCityResult(val currentCity: String): ProfileFragmentResult()
    /**
     * Unlike LogoutResult, these two are plain classes without data, so each instance is distinct
     * and compares by identity.
     */
    class UpToBalanceResult: ProfileFragmentResult()
    class SetFilterResult: ProfileFragmentResult()
    object LogoutResult: ProfileFragmentResult()
}
