/*
 * StartWashResult carries no data. OpenOrCloseInfoPanelResult carries the panel's new open flag.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class QRScannerFragmentResult : BaseResult() {

    object StartWashResult : QRScannerFragmentResult()

    class OpenOrCloseInfoPanelResult(val isOpen: Boolean) : QRScannerFragmentResult()
}
