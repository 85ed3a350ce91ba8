/*
 * One-shot UI actions handled by the fragment's onViewEffect: an alert whose positiveCase decides
 * whether confirming closes the screen, a toast, the terminal id input dialog, and opening the QR
 * scanner.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import com.melvilin.carwashpriority.mvirx.BaseViewEffect

sealed class ChooseWayFragmentViewEffect : BaseViewEffect() {

    class ShowDialog(
        val positiveCase: Boolean,
        val title: String,
        val msg: String,
        val buttonText: String
    ) : ChooseWayFragmentViewEffect()

    class ShowToast(
        val msg: String
    ) : ChooseWayFragmentViewEffect()

    object InputWashTerminalIdViewEffect : ChooseWayFragmentViewEffect()

    object NavigateToQrScanner : ChooseWayFragmentViewEffect()
}
