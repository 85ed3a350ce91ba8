/*
 * A closed set of error cases for the profile screen. Each case is a singleton object, so there is
 * exactly one instance per error.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class ProfileFragmentError: BaseError() {
    object UserWithoutCityError: ProfileFragmentError()
    object TokenNotFoundError : ProfileFragmentError()
    object UnknownError: ProfileFragmentError()
}
