/*
 * Tests BaseMviWidget's binding through two minimal subclasses: StateVm has a fixed string state,
 * and StateWidget counts each onViewStateChanged call. One test hands over the view model before
 * the widget is attached and expects exactly one state. The other attaches and detaches without a
 * view model and expects no state and no crash.
 */
package com.melvilin.carwashpriority.mvirx

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.garvavex.mvirx.BaseMviVm
import com.garvavex.mvirx.BaseMviWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A widget binds to its view model once, whichever comes first: initVm or being attached. */
@RunWith(RobolectricTestRunner::class)
class BaseMviWidgetTest {

    class StateVm : BaseMviVm<String>() {
        /**
         * A single constant state, so each delivery to the widget raises statesShown by exactly
         * one.
         */
        override val viewStateScheme get() = "state"
    }

    class StateWidget(context: Context) : BaseMviWidget<String, StateVm>(context) {
        var statesShown = 0

        override fun inflate(context: Context) {}

        override fun onViewStateChanged(vs: String) {
            statesShown++
        }
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aWidgetGivenItsVmBeforeAttachingBindsOnce() {
        val widget = StateWidget(activity)
        widget.initVm(StateVm(), true)
        activity.setContentView(widget)
        // Idling the main looper runs any posted binding work, so a second bind would show up as a
        // count of 2.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, widget.statesShown)
    }

    @Test
    fun aWidgetDetachedBeforeInitVmDoesNotCrash() {
        val widget = StateWidget(activity)
        activity.setContentView(widget)
        (widget.parent as ViewGroup).removeView(widget)

        // Reaching this line shows that detaching without a view model threw nothing.
        assertEquals(0, widget.statesShown)
    }
}
