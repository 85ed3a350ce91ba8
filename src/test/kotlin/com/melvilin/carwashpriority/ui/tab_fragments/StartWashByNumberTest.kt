/*
 * Robolectric tests of starting a wash by typing a terminal number. openStartWashing signs in,
 * opens MainActivity, switches to the start-wash tab and keeps its
 * ChooseWayForStartingWashingFragment. enterNumber opens the input dialog, finds it by its tag
 * input_wash_id and submits each given number in turn. A known terminal should start the wash and
 * be recorded in the server's startedWashes. An unknown terminal should show the server's message
 * and record nothing.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.latestDialog
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.message
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starting a wash by the terminal number typed in InputWashIdDialog. */
@RunWith(RobolectricTestRunner::class)
class StartWashByNumberTest {

    private lateinit var activity: MainActivity
    private lateinit var screen: ChooseWayForStartingWashingFragment

    @Before
    fun openStartWashing() {
        signIn()
        activity = launchMain()
        activity.clickItemMenu(BottomMenuItem.StartWashItemMenu)
        screen = activity.waitForScreen(R.id.start_washing_destination) as ChooseWayForStartingWashingFragment
    }

    /** Opens InputWashIdDialog, types each number in turn and presses Ok after each. */
    private fun enterNumber(vararg numbers: String): DialogFragment {
        screen.view<View>(R.id.choose_terminal_input_number).performClick()
        // The dialog fragment is added through a transaction, so it can be looked up by tag only
        // after it appears.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("input_wash_id") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("input_wash_id") as DialogFragment
        waitUntil { dialog.dialog?.isShowing == true }
        numbers.forEach {
            // Each number replaces the previous text before Ok is pressed.
            dialog.dialog!!.findViewById<EditText>(R.id.get_wash_number_input_et).setText(it)
            dialog.dialog!!.findViewById<View>(R.id.get_wash_number_ok).performClick()
        }
        return dialog
    }

    @Test
    fun aKnownTerminalStartsTheWash() {
        // A blank number is not submitted, so the dialog stays open.
        assertTrue(enterNumber("   ").dialog!!.isShowing)
        enterNumber("101")
        waitUntil { latestDialog()?.isShowing == true && latestDialog()!!.message() == "Можно начинать мойку" }
        assertEquals("101", Backend.server.startedWashes.last())
        // The progress bar is hidden again after the reply.
        assertEquals(View.GONE, screen.view<View>(R.id.start_wash_progress_bar).visibility)
    }

    @Test
    fun anUnknownTerminalShowsTheBackendsMessage() {
        enterNumber("999")
        // The message is the server's own and names the unknown terminal.
        waitUntil { latestDialog()?.isShowing == true && latestDialog()!!.message() == "Терминал 999 не найден" }
        assertEquals(View.GONE, screen.view<View>(R.id.start_wash_progress_bar).visibility)
        assertTrue(Backend.server.startedWashes.none { it == "999" })
    }
}
