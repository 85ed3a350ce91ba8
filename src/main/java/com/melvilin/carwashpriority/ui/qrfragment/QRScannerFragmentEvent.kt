/*
 * Screen events: decoded QR text to start a wash, and info panel open (true) or close.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import com.melvilin.carwashpriority.mvirx.BaseEvent

sealed class QRScannerFragmentEvent : BaseEvent() {

    class StartWashEvent(val code: String) : QRScannerFragmentEvent()

    class OpenOrCloseInfoPanelEvent(val open: Boolean) : QRScannerFragmentEvent()
}
