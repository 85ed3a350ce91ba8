/*
 * One-off effects: a toast, or a dialog whose positiveCase decides whether its button leaves the
 * screen or asks for a retry.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import com.melvilin.carwashpriority.mvirx.BaseViewEffect

sealed class QRScannerFragmentViewEffect : BaseViewEffect() {

    class ShowToast(val msg: String) : QRScannerFragmentViewEffect()

    class ShowDialog(
        val positiveCase: Boolean,
        val title: String,
        val msg: String,
        val buttonText: String
    ) : QRScannerFragmentViewEffect()
}
