/*
 * Tests MainActivity's bottom menu and its wash-id relay. A signed-in launch starts on the profile
 * tab. clickItemMenu moves to the start-washing tab and selects its menu item, and clicking the
 * profile item's view moves back. Input given to onWashIdInput is then expected on washIdRelay.
 */
package com.melvilin.carwashpriority.ui

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragment
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayForStartingWashingFragment
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs, and the relay for typed terminal ids. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun bottomMenuSwitchesTabsAndTypedIdsReachTheRelay() {
        signIn()
        val activity = launchMain()
        assertTrue(activity.waitForScreen(R.id.profile_destination) is ProfileFragment)

        // clickItemMenu navigates to the item's itemId, and the menu's selectedItemId is expected
        // to follow.
        activity.clickItemMenu(BottomMenuItem.StartWashItemMenu)
        assertTrue(activity.waitForScreen(R.id.start_washing_destination) is ChooseWayForStartingWashingFragment)
        val bottomMenu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.start_washing_destination, bottomMenu.selectedItemId)

        bottomMenu.findViewById<View>(R.id.profile_destination).performClick()
        activity.waitForScreen(R.id.profile_destination)

        // The test subscription is made before the input, so the emitted id is caught.
        val ids = activity.washIdRelay.test()
        activity.onWashIdInput("101")
        ids.assertValue("101")
    }
}
