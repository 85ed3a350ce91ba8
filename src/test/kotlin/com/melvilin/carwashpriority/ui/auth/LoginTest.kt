/*
 * Robolectric tests drive LoginActivity against the in-process Backend. They cover typing a phone
 * number, requesting a code, the retry timer giving way to the repeat button, and logging in with
 * the code that Backend.codeFor reports for the phone. openLoginScreen shortens the server's
 * codeRetrySeconds before it builds and starts the activity. restoreBackend puts 60 back
 * afterwards, because the server outlives each test. requestCode is the shared first step of the
 * login tests, and UI changes arrive after requests finish, so tests wait on conditions with
 * waitUntil instead of asserting at once.
 */
package com.melvilin.carwashpriority.ui.auth

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import com.melvilin.carwashpriority.type
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.waitUntil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Asking for a login code, and logging in with it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * JUnit builds a fresh instance for each test, so each test asks Backend for its own phone.
     */
    private val phone = Backend.newPhone()
    private lateinit var screen: ActivityController<LoginActivity>
    private lateinit var activity: LoginActivity

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    @Before
    fun openLoginScreen() {
        // Two seconds keeps the wait for the repeat button short, and it is set before the
        // activity is built.
        Backend.server.codeRetrySeconds = 2
        screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        activity = screen.get()
    }

    @After
    fun restoreBackend() {
        Backend.server.codeRetrySeconds = 60
    }

    private fun requestCode() {
        // The leading digit is left out because the field supplies the +7 prefix itself, as the
        // formatted text checked in the first test shows.
        view<EditText>(R.id.phone_edit_text).type(phone.drop(1))
        view<View>(R.id.act_auth_get_password_button).performClick()
        waitUntil { view<View>(R.id.act_auth_timer).visibility == View.VISIBLE }
    }

    @Test
    fun requestedCodeStartsTheTimerThenGetAgainShows() {
        // Two surplus digits are typed, but the expected text keeps only the ten digits after the
        // country code, so the mask drops the extras. Digits d1 to d10 read +7 (d1d2d3)
        // d4d5d6-d7d8-d9d10.
        view<EditText>(R.id.phone_edit_text).type(phone.drop(1) + "99")
        assertEquals(
            "+7 (${phone.substring(1, 4)}) ${phone.substring(4, 7)}-${phone.substring(7, 9)}-${phone.substring(9)}",
            view<EditText>(R.id.phone_edit_text).text.toString()
        )
        view<View>(R.id.act_auth_get_password_button).performClick()
        waitUntil { view<View>(R.id.act_auth_timer).visibility == View.VISIBLE }

        assertEquals(6, Backend.codeFor(phone).length)
        assertEquals(View.VISIBLE, view<View>(R.id.password_input_edit_text).visibility)
        // The repeat button stays hidden while the timer runs, then takes its place once the
        // two-second retry time ends.
        assertEquals(View.INVISIBLE, view<View>(R.id.act_auth_repeat_button).visibility)
        waitUntil { view<View>(R.id.act_auth_repeat_button).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, view<View>(R.id.act_auth_timer).visibility)
    }

    @Test
    fun failingCodeRequestShowsTheErrorToast() {
        // With a zero retry time the request is expected to end in the error toast rather than in
        // the timer.
        Backend.server.codeRetrySeconds = 0
        view<EditText>(R.id.phone_edit_text).type(phone.drop(1))
        view<View>(R.id.act_auth_get_password_button).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Произошла ошибка, повторите позднее", ShadowToast.getTextOfLatestToast())
        // The get-code button stays visible so the user can try again.
        assertEquals(View.VISIBLE, view<View>(R.id.act_auth_get_password_button).visibility)
    }

    @Test
    fun afterPausesTheButtonsWorkAndAFailureShowsOneToast() {
        // Two pause and resume cycles come first, and exactly one toast afterwards means the
        // failure is reported once however often the screen was resumed.
        screen.pause().resume().pause().resume()
        // Reuses the whole failing test, and its zero retry time is undone by restoreBackend.
        failingCodeRequestShowsTheErrorToast()
        // An extra half second lets any duplicate toast appear before the count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun theCodeFromTheSmsLogsInAndOpensMainActivity() {
        requestCode()
        view<EditText>(R.id.password_input_edit_text).type(Backend.codeFor(phone))
        // The login button appears only once a code has been typed.
        waitUntil { view<View>(R.id.act_auth_login_button).visibility == View.VISIBLE }
        view<View>(R.id.act_auth_login_button).performClick()

        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(StorageInteractor(app).getTokenBlocked().startsWith("Bearer "))
    }

    @Test
    fun aWrongCodeShowsTheErrorToast() {
        requestCode()
        // Any six-digit code other than the issued one will do, so if the issued code happens to
        // be 000000, 111111 is used instead.
        val wrong = if (Backend.codeFor(phone) == "000000") "111111" else "000000"
        view<EditText>(R.id.password_input_edit_text).type(wrong)
        view<View>(R.id.act_auth_login_button).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(
            "Произошла ошибка при входе, проверьте правильность кода и интернет соединение",
            ShadowToast.getTextOfLatestToast()
        )
        // A rejected code leaves the user on the login screen.
        assertTrue(!activity.isFinishing)
    }
}
