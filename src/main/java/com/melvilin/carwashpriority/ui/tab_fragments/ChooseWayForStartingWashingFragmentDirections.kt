/*
 * Factories for argument-free navigation directions from the start-washing destination to terminal
 * pickup or to the QR scanner, each wrapping only an action id.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melvilin.carwashpriority.R

class ChooseWayForStartingWashingFragmentDirections private constructor() {
  companion object {
    fun actionStartWashingDestinationToTerminalPickupDestination(): NavDirections =
        ActionOnlyNavDirections(R.id.action_start_washing_destination_to_terminal_pickup_destination)

    fun actionStartWashingDestinationToQrScannerDestination(): NavDirections =
        ActionOnlyNavDirections(R.id.action_start_washing_destination_to_qr_scanner_destination)
  }
}
