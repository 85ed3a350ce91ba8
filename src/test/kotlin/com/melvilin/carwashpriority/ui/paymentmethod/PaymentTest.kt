/*
 * A single Robolectric test walks the balance top-up from the profile through the YooMoney
 * checkout SDK. The payment screen first shows the minimum from Backend and refuses a smaller
 * amount with a toast and no started activity. checkout fills in an amount and an email, presses
 * pay and returns the intent the screen started for a result. The test then feeds three answers
 * back through receiveResult: an unpaid answer from the SDK's UnpaidCheckoutActivity, a BANK_CARD
 * token that should open a 3DS page on the backend, and a GOOGLE_PAY token that needs no 3DS.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitForScreen
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.yoomoney.sdk.kassa.payments.Checkout
import ru.yoomoney.sdk.kassa.payments.UnpaidCheckoutActivity

/** Topping up the balance through the payment SDK. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    @Test
    fun checkoutIsUnpaidAndAHandedBackTokenLeadsToTheBackendsUrl() {
        val phone = signIn()
        val activity = launchMain()
        activity.waitForScreen(R.id.profile_destination).view<View>(R.id.frag_profile_balance_up).performClick()
        val screen = activity.waitForScreen(R.id.payment_destination)
        // The minimum arrives from the backend, so the test waits for the text rather than for the
        // screen.
        waitUntil {
            screen.view<TextView>(R.id.min_replenish_text_view).text.toString() ==
                "Минимальная сумма пополнения: 100 ₽"
        }

        // 50 is below the 100 minimum, so pressing pay only shows a toast.
        screen.view<EditText>(R.id.money).setText("50")
        screen.view<View>(R.id.web_button).performClick()
        assertEquals("Сумма меньше минимальной!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // The payment SDK's screen answers unpaid, and the app asks the backend for nothing.
        val requests = Backend.server.log.size
        val unpaid = checkout(screen, activity)
        // The SDK's screen is built from the very intent the app started. It finishes at once, and
        // its result code and intent are handed back to the app.
        val answer = Robolectric.buildActivity(UnpaidCheckoutActivity::class.java, unpaid).setup().get()
        assertTrue(answer.isFinishing)
        shadowOf(activity).receiveResult(unpaid, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        waitUntil { true }
        assertTrue(Backend.server.log.drop(requests).none { it == "POST /payment/url" })
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(activity).receiveResult(checkout(screen, activity), Activity.RESULT_OK, token("BANK_CARD"))
        // peek leaves the started activity in the queue, and the next line takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val confirmation = shadowOf(activity).nextStartedActivityForResult.intent
        assertTrue(confirmation.dataString!!.startsWith(Backend.server.url() + "3ds/"))
        // The balance stays 0 until the 3DS page is confirmed, and it is read under the server's
        // lock.
        assertEquals(0L, synchronized(Backend.server) { Backend.user(phone).balance })

        // Each checkout presses pay again and takes the newly started intent, so each result
        // answers its own checkout.
        shadowOf(activity).receiveResult(checkout(screen, activity), Activity.RESULT_OK, token("GOOGLE_PAY"))
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Подтверждение 3DS secure не требуется!") == true }
    }

    /** Fills in 150 rubles and the email, presses pay, and returns the intent of the SDK's screen. */
    private fun checkout(screen: Fragment, activity: Activity): Intent {
        screen.view<EditText>(R.id.money).setText("150")
        screen.view<EditText>(R.id.payment_method_layout_email_et).setText("client@example.ru")
        screen.view<View>(R.id.web_button).performClick()
        // nextStartedActivityForResult removes the entry it returns, so a later call does not
        // return an old intent.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /**
     * This is the result the SDK would return: the token and the payment method type as Checkout
     * extras.
     */
    private fun token(type: String) = Intent()
        .putExtra(Checkout.EXTRA_PAYMENT_TOKEN, "token-$type")
        .putExtra(Checkout.EXTRA_PAYMENT_METHOD_TYPE, type)
}
