/*
 * Tests view model rules through instances built by the app's factory, driven by events and read
 * through test subscriptions and viewState. The rules are the login code countdown, the order of
 * payment checks, state restore versus InitEvent, and the messages for failed wash starts. Backend
 * settings changed for a test are put back in finally.
 */
package com.melvilin.carwashpriority.ui

import android.os.Bundle
import com.garvavex.mvirx.VS_BUNDLE_KEY
import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.mvirx.InitEvent
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.ui.auth.LoginVm
import com.melvilin.carwashpriority.ui.filter.FilterViewModel
import com.melvilin.carwashpriority.ui.filter.FilterViewState
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentMethodEvent
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentMethodViewEffect
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentViewModel
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentEvent
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragmentViewEffect
import com.melvilin.carwashpriority.viewModel
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules in the view models that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {

    @Test
    fun theCodeTimerCountsDownOnceThenOffersGetAgain() {
        // codeRetrySeconds is shared server state, so it is reset to 60 in finally.
        Backend.server.codeRetrySeconds = 2
        try {
            val vm = viewModel(LoginVm::class.java)
            // Subscriptions are made before requestCode, so every tick and visibility change is
            // recorded.
            val ticks = vm.timeToNextAttempt.test()
            val timer = vm.timerVisibility.test()
            val again = vm.getRepeatButtonVisibility.test()
            vm.requestCode(Backend.newPhone())

            waitUntil { again.values().last() }
            // Sleeping past the finish shows the countdown does not start again.
            Thread.sleep(1_500)
            // With 2 seconds, the ticks are 1 then 0, and the timer is shown once and then hidden.
            ticks.assertValues(1, 0)
            assertEquals(listOf(true, false), timer.values())
        } finally {
            Backend.server.codeRetrySeconds = 60
        }
    }

    @Test
    fun paymentChecksTheSumBeforeTheEmail() {
        signIn()
        val vm = viewModel(PaymentViewModel::class.java)
        val toasts = vm.viewEffects.test()
        vm.eventEmitter.accept(PaymentMethodEvent.GetMinReplenishEvent)
        // The backend's minimum is 100, so a sum of 50 fails and 150 passes.
        waitUntil { vm.viewState.value!!.minSum == 100 }

        // A sum of 50 is rejected on the sum first. A sum of 150 with an empty email then fails on
        // the email, so the two toasts arrive in that order.
        vm.eventEmitter.accept(PaymentMethodEvent.GetHtmlCodeEvent(50, "", "token", "BANK_CARD"))
        waitUntil { toasts.valueCount() == 1 }
        vm.eventEmitter.accept(PaymentMethodEvent.GetHtmlCodeEvent(150, "", "token", "BANK_CARD"))
        waitUntil { toasts.valueCount() == 2 }

        assertEquals(
            listOf("Указанная сумма пополнения меньше, чем минимальное значение!", "Введите email правильно!"),
            toasts.values().map { (it as PaymentMethodViewEffect.ShowToast).msg }
        )
        // Neither rejection leaves the view model loading.
        assertFalse(vm.viewState.value!!.isLoading)
    }

    @Test
    fun aSavedStateIsRestoredOnceAndNoneSendsInitEvent() {
        val saved = FilterViewState(wasteIsChecked = true, allTime = false, dateFromDateTo = "2024-03-01" to "2024-03-02")
        val restored = viewModel(FilterViewModel::class.java)
        val restoredEvents = restored.eventEmitter.test()
        // The bundle's state is restored; the later null call neither replaces it nor sends
        // InitEvent.
        restored.restoreState(Bundle().apply { putParcelable(VS_BUNDLE_KEY, saved) })
        restored.restoreState(null)
        assertEquals(saved, restored.viewState.value)
        restoredEvents.assertNoValues()

        val fresh = viewModel(FilterViewModel::class.java)
        val freshEvents = fresh.eventEmitter.test()
        // With nothing to restore, InitEvent is sent and the state stays the default
        // FilterViewState.
        fresh.restoreState(null)
        freshEvents.assertValue(InitEvent)
        assertEquals(FilterViewState(), fresh.viewState.value)
    }

    @Test
    fun failedStartsEndLoadingWithTheBackendsOrAFallbackMessage() {
        // No sign-in has happened yet, so the start fails with the view model's fallback dialog
        // message.
        val withoutSession = viewModel(StartWashViewModel::class.java)
        val fallback = withoutSession.viewEffects.test()
        withoutSession.eventEmitter.accept(QRScannerFragmentEvent.StartWashEvent("101"))
        waitUntil { fallback.valueCount() == 1 }
        assertEquals("Неизвестная ошибка", (fallback.values()[0] as QRScannerFragmentViewEffect.ShowDialog).msg)

        signIn()
        val vm = viewModel(StartWashViewModel::class.java)
        val dialogs = vm.viewEffects.test()
        // Terminal 999 is unknown to the backend, so its own message is shown with positiveCase
        // false.
        vm.eventEmitter.accept(QRScannerFragmentEvent.StartWashEvent("999"))
        waitUntil { dialogs.valueCount() == 1 }
        val dialog = dialogs.values()[0] as QRScannerFragmentViewEffect.ShowDialog
        assertEquals(false to "Терминал 999 не найден", dialog.positiveCase to dialog.msg)
        assertFalse(vm.viewState.value!!.isLoading)
    }
}
