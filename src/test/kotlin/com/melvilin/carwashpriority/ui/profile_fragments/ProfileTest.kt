/*
 * Robolectric tests of ProfileFragment inside MainActivity cover the user info and update dialog,
 * the filter icon, choosing a city, applying a promo code and logging out. open launches
 * MainActivity and stores the activity and the profile screen in fields that the helpers and
 * assertions use, so it must run before optionsMenu or any screen lookup. Tests that seed the user
 * on Backend's server do so under the server's lock and before open, then pass their phone in.
 * Results are checked on screen, in StorageInteractor, in latestDialog and in the server's request
 * log. restoreBackend puts androidVersion back to 17 because one test raises it.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.domain.exceptions.TokenNotFoundException
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import com.melvilin.carwashpriority.latestDialog
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.message
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.type
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.auth.LoginActivity
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The profile, choosing the city, promo codes and logging out. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var activity: MainActivity
    private lateinit var screen: ProfileFragment

    /**
     * The default signs in only when no phone is passed, so a test that seeded its own user reuses
     * that sign-in.
     */
    private fun open(phone: String = signIn()): String {
        activity = launchMain()
        screen = activity.waitForScreen(R.id.profile_destination) as ProfileFragment
        return phone
    }

    private fun optionsMenu(item: Int) {
        screen.view<View>(R.id.options_button).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the chosen menu item instead of clicking a
        // drawn menu row.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @After
    fun restoreBackend() {
        Backend.server.androidVersion = "17"
    }

    @Test
    fun showsTheUserInfoAndSavesTheCityCoordinates() {
        val phone = signIn()
        synchronized(Backend.server) {
            // A balance of 12_345 is expected on screen as 123 ₽, so the shown value is whole
            // rubles with the remainder dropped. Version 18 differs from the restored 17 and
            // should bring up the update dialog.
            Backend.user(phone).apply { name = "Иван Петров"; balance = 12_345; city = "Казань" }
            Backend.server.androidVersion = "18"
        }
        open(phone)

        assertEquals("Иван Петров", screen.view<TextView>(R.id.frag_profile_name_tv).text.toString())
        assertEquals(phone, screen.view<TextView>(R.id.frag_profile_phone).text.toString())
        assertEquals("123 ₽", screen.view<TextView>(R.id.frag_profile_balance_value_tv).text.toString())
        // Only the city name was set on the server, yet storage is expected to hold coordinates
        // matching that name.
        val city = StorageInteractor(app).getCityBlocked()
        assertEquals("Казань", city.name)
        assertEquals(55.7963, city.lat, 1e-4)
        assertEquals(49.1088, city.long, 1e-4)
        // The update dialog is recognised by its open_update_url_button.
        assertTrue(latestDialog()!!.findViewById<View>(R.id.open_update_url_button) != null)
        // No filter was saved, so the icon is the empty one.
        assertEquals(
            R.drawable.ic_filter_empty,
            shadowOf(screen.view<ImageButton>(R.id.frag_profile_filter_button).drawable).createdFromResId
        )
    }

    @Test
    fun noUpdateDialogForTheCurrentVersion() {
        open()
        // With the version back at 17, no dialog appears.
        assertNull(latestDialog())
    }

    @Test
    fun aChosenCityGoesToTheBackendAndStorage() {
        val phone = open()
        optionsMenu(R.id.action_choose_city)
        waitUntil { (latestDialog() as? AlertDialog)?.listView != null }
        val dialog = latestDialog() as AlertDialog
        // The second row is expected to be Санкт-Петербург, whose latitude storage gets
        // afterwards.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { synchronized(Backend.server) { Backend.user(phone).city } == "Санкт-Петербург" }
        // Reading the city throws until something is saved, so runCatching turns that into null
        // while waiting.
        waitUntil { runCatching { StorageInteractor(app).getCityBlocked() }.getOrNull() != null }
        assertEquals(59.9343, StorageInteractor(app).getCityBlocked().lat, 1e-4)
    }

    @Test
    fun okKeepsTheCityShownAsSelected() {
        val phone = signIn()
        synchronized(Backend.server) { Backend.user(phone).city = "Казань" }
        open(phone)
        optionsMenu(R.id.action_choose_city)
        waitUntil { (latestDialog() as? AlertDialog)?.listView != null }
        val dialog = latestDialog() as AlertDialog
        // The dialog preselects the user's current city, here the third row.
        assertEquals(2, dialog.listView.checkedItemPosition)
        // This snapshot of the request log means only requests made after Ok are searched.
        val requests = Backend.server.log.size
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // drop iterates the shared log, so the log's own lock is held while the server may still
        // append.
        waitUntil { synchronized(Backend.server.log) { Backend.server.log.drop(requests).contains("POST /user/city") } }
        // The progress bar hides once the request finishes.
        waitUntil { !screen.view<View>(R.id.frag_profile_pb).isShown }
        // Pressing Ok on the unchanged selection sends the same city again, and the city stays as
        // it was.
        assertEquals("Казань", synchronized(Backend.server) { Backend.user(phone).city })
    }

    @Test
    fun aPromoCodeShowsTheBackendsMessageAndTheNewBalance() {
        open()
        val apply = screen.view<View>(R.id.frag_profile_apply_promocode_btn)
        // Apply stays disabled while the promo field is empty.
        assertFalse(apply.isEnabled)
        screen.view<EditText>(R.id.frag_profile_promocode_il).type("WASH100")
        waitUntil { apply.isEnabled }
        apply.performClick()

        waitUntil { latestDialog()?.isShowing == true }
        assertEquals("Промокод применен: +100 ₽", latestDialog()!!.message())
        // The new user starts at zero, so after WASH100 the screen shows 100 ₽.
        waitUntil { screen.view<TextView>(R.id.frag_profile_balance_value_tv).text.toString() == "100 ₽" }
        // Apply is disabled again after the code is applied.
        assertFalse(apply.isEnabled)
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        open()
        optionsMenu(R.id.action_exit)
        waitUntil { latestDialog()?.isShowing == true }
        // The exit dialog warns that push notifications stop after logout.
        assertEquals("После выхода вам не будут приходить PUSH-уведомления.", latestDialog()!!.message())
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // After logout the stored token is gone, so reading it throws TokenNotFoundException.
        assertTrue(runCatching { StorageInteractor(app).getTokenBlocked() }.exceptionOrNull() is TokenNotFoundException)
        // The logout request also reached the server.
        assertTrue(Backend.server.log.contains("POST /auth/logout"))
    }
}
