/*
 * Error type for this screen. StartWashError carries a message, which may be null.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class QRScannerFragmentError : BaseError() {

    class StartWashError(val msg: String?) : QRScannerFragmentError()
}
