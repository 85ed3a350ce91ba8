/*
 * Navigation directions out of the discounts screen; the private constructor blocks instances, and
 * the companion factory returns argument-free NavDirections for the view-discount action.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melvilin.carwashpriority.R

class DiscountsFragmentDirections private constructor() {
  companion object {
        fun actionDiscountsDestinationToViewDiscountDestination(): NavDirections =
            ActionOnlyNavDirections(R.id.action_discounts_destination_to_view_discount_destination)
  }
}
