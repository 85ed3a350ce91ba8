/*
 * Robolectric tests of reaching QRScannerFragment from the start-wash tab. The first test grants
 * the camera permission before launch and checks the instruction panel opening and its label
 * fading back in on close. It then hands a decoded result straight to the fragment's private
 * codeScanner and expects the wash to start. The second test grants the permission only after the
 * screen asks for it and passes the result to the fragment by hand. It then checks that a single
 * pop returns to the start-wash screen, so only one scanner was opened.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import android.Manifest
import android.content.pm.PackageManager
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
import com.melvilin.carwashpriority.navController
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Starting a wash by a scanned QR code, after the camera permission. */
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

        val openLabel = screen.view<View>(R.id.open_instruction_textView)
        openLabel.performClick()
        // Opening the instruction shows the panel and hides the label that opened it.
        waitUntil { screen.view<View>(R.id.info_scanner_container).visibility == View.VISIBLE && openLabel.visibility == View.GONE }
        // Frames now follow the clock, so the label's fade can be seen midway.
        ShadowChoreographer.setPaused(true)
        screen.view<View>(R.id.close_instruction).performClick()
        waitUntil { screen.view<View>(R.id.info_scanner_container).visibility == View.GONE }
        // The label is seen fading back in, not popping in at the end of the fade.
        assertEquals(View.VISIBLE, openLabel.visibility)
        assertTrue(openLabel.alpha < 1f)

        // codeScanner is private, so reflection reads it, and renaming the field breaks this test.
        val scanner = QRScannerFragment::class.java.getDeclaredField("codeScanner")
            .apply { isAccessible = true }.get(screen) as CodeScanner
        // The decoded text is taken as a terminal code, and 102 is expected to end up in
        // startedWashes.
        scanner.decodeCallback!!.onDecoded(Result("102", null, null, BarcodeFormat.QR_CODE))

        waitUntil { latestDialog()?.isShowing == true && latestDialog()!!.message() == "Можно начинать мойку" }
        assertEquals("102", Backend.server.startedWashes.last())
        // The progress bar is hidden once the start succeeds.
        assertEquals(View.GONE, screen.view<View>(R.id.start_wash_progress_bar_qr).visibility)
    }

    @Test
    fun grantingTheCameraPermissionOpensOneScanner() {
        signIn()
        val activity = launchMain()
        activity.clickItemMenu(BottomMenuItem.StartWashItemMenu)
        val chooseWay = activity.waitForScreen(R.id.start_washing_destination)
        chooseWay.view<View>(R.id.qr_input_number).performClick()
        // Clicking without the permission makes the activity ask for it, and the test waits for
        // that request.
        waitUntil { shadowOf(activity).lastRequestedPermission != null }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted in the shadow first so any later check also passes, and then
        // the result is delivered to the fragment directly.
        chooseWay.onRequestPermissionsResult(111, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.waitForScreen(R.id.qr_scanner_destination)
        // If the grant had opened the scanner twice, one pop would leave the other scanner on top.
        activity.navController.popBackStack()
        assertEquals(R.id.start_washing_destination, activity.navController.currentDestination?.id)
    }
}
