/*
 * Tests LoginActivity as the launcher under EcoApp. Without a token the splash hides and nothing
 * else starts. With a stored session, LoginActivity finishes and starts MainActivity.
 */
package com.melvilin.carwashpriority.ui

import android.view.View
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.ui.auth.LoginActivity
import com.melvilin.carwashpriority.ui.base.EcoApp
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app starts, and the launcher shows the splash, then logs in or asks to. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun backend() {
        // Touching the lazy server starts it and sets backend.url before any activity builds its
        // network client.
        Backend.server
    }

    @Test
    fun withoutTokenTheSplashHides() {
        assertTrue(app is EcoApp)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val splash = activity.findViewById<View>(R.id.act_auth_splash)
        assertEquals(View.VISIBLE, splash.visibility)

        waitUntil { splash.visibility == View.GONE }
        // With no stored token, the activity stays on the login screen and starts no other
        // activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withSavedSessionMainActivityOpens() {
        signIn()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // signIn stored a token, so LoginActivity finishes itself after starting MainActivity.
        waitUntil { activity.isFinishing }
        assertEquals(
            MainActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )
    }
}
