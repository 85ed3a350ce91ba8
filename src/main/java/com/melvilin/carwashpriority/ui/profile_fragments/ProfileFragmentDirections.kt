/*
 * Supplies the navigation actions that lead out of the profile screen. Each factory wraps a
 * generated action id in ActionOnlyNavDirections, so the navigation carries no arguments.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melvilin.carwashpriority.R

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileDestinationToPaymentDestination(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_profile_destination_to_payment_destination)
        }
        fun actionProfileDestinationToFilterDestination(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_profile_destination_to_filter_destination)
        }
    }
}
