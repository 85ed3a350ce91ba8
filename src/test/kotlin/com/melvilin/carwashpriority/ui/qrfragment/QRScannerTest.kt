package com.melvilin.carwashpriority.ui.qrfragment

import android.Manifest
import android.view.View
import com.budiyev.android.codescanner.CodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.latestDialog
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.message
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: starting a wash by a scanned QR code. */
@RunWith(RobolectricTestRunner::class)
class QRScannerTest {

    @Test
    fun aDecodedCodeStartsTheWash() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launchMain()
        activity.clickItemMenu(BottomMenuItem.StartWashItemMenu)
        activity.waitForScreen(R.id.start_washing_destination).view<View>(R.id.qr_input_number).performClick()
        val screen = activity.waitForScreen(R.id.qr_scanner_destination) as QRScannerFragment

        screen.view<View>(R.id.open_instruction_textView).performClick()
        waitUntil { screen.view<View>(R.id.info_scanner_container).visibility == View.VISIBLE }
        screen.view<View>(R.id.close_instruction).performClick()
        waitUntil { screen.view<View>(R.id.info_scanner_container).visibility == View.GONE }

        val scanner = QRScannerFragment::class.java.getDeclaredField("codeScanner")
            .apply { isAccessible = true }.get(screen) as CodeScanner
        scanner.decodeCallback!!.onDecoded(Result("102", null, null, BarcodeFormat.QR_CODE))

        waitUntil { latestDialog()?.isShowing == true && latestDialog()!!.message() == "Можно начинать мойку" }
        assertEquals("102", Backend.server.startedWashes.last())
        assertEquals(View.GONE, screen.view<View>(R.id.start_wash_progress_bar_qr).visibility)
    }
}
