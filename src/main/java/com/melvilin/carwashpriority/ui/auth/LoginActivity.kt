/*
 * Runs a phone-and-code login screen. The phone field is masked as a Russian number, and every
 * edit is reduced to its bare digits. The digit count and the password length decide what gets
 * reported to LoginVm. Clicks and text changes flow into the view model, and its streams flow back
 * as visibility, enabled state, timer text, errors, loading and navigation. Click subscriptions
 * live for the whole activity in clickBinds, while the view-model subscriptions are rebuilt on
 * each subscribeToObservers call. When readyToNavigate emits true, MainActivity opens and this
 * screen closes.
 */
package com.melvilin.carwashpriority.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.utils.MDUtil.textChanged
import com.jakewharton.rxbinding2.view.clicks
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.base.EcoActivity
import com.melvilin.carwashpriority.utils.animateAlpha
import com.melvilin.carwashpriority.utils.toVisibleOrGone
import com.melvilin.carwashpriority.utils.toVisibleOrInvisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.act_auth.*
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class LoginActivity : EcoActivity<LoginVm>() {

    override fun getLayout() = R.layout.act_auth

    /**
     * The click streams bound once in onCreate; rxBinds is cleared on every pause, so they are kept
     * here and released when the screen is destroyed.
     */
    private val clickBinds = CompositeDisposable()

    override fun getVmClass() = LoginVm::class.java

    /**
     * The factory is read from vmFactoryWrapper, which is filled by the inject call in onCreate,
     * so it is only usable after that call has run.
     */
    override val vmFactory: ViewModelProvider.Factory get() {
        return vmFactoryWrapper.factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the wrapper already holds its factory when
        // any base-class code reads vmFactory.
        ComponentHolder.appComponent.inject(vmFactoryWrapper)
        super.onCreate(savedInstanceState)
        userSessionIsValid()
        initViews()
        initListeners()
    }

    private fun initViews() {
        // A terminated mask stops accepting characters once all slots are filled, so the user
        // cannot type past a full number.
        val phoneFormatSlots = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
        MaskFormatWatcher(phoneFormatSlots).installOn(phone_edit_text)
    }

    private fun initListeners() {
        // The phone counts as ready only with exactly 11 digits after the mask is stripped. For
        // example, "+7 (912) 345-67-89" becomes "79123456789", which is 11 digits. The password
        // counts as ready only at exactly 6 trimmed characters. A blank phone becomes "" and a
        // blank password becomes null, so both are treated as not ready.
        val updateLoginButtonVisibility = {
            val number = getNumberFromDecorateNumber(getPhoneFromEditText()).trim()
            val password = getPasswordFromEditText()?.trim()
            val phoneReady = !number.isNullOrEmpty() && number.length == 11
            val passwordReady = !(password.isNullOrEmpty() || password.length != 6)
            val readyToLogin = phoneReady && passwordReady
            vm.setLoginButtonVisible(readyToLogin)
        }

        // Request a code for this phone number
        val requestPinButtonClickListener = {
            val phone = getPhoneFromEditText()
            if (phone != null) {
                // Mask characters are removed so that only the digits are counted and sent.
                val number = getNumberFromDecorateNumber(phone)
                // A partial number is ignored silently, with no request and no message.
                if (number.length == 11) {
                    vm.requestCode(number)
                }
            }
        }
        // 'Get password' button click handler
        act_auth_get_password_button.clicks().debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { requestPinButtonClickListener.invoke() }.addTo(clickBinds)
        // 'I have a password' button click handler
        act_auth_has_password_button.clicks().debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { vm.setHasPasswordVisibility() }.addTo(clickBinds)
        // 'Get again' button click handler
        act_auth_repeat_button.clicks().debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { requestPinButtonClickListener.invoke() }.addTo(clickBinds)
        // 'Login' button click handler
        act_auth_login_button.clicks().debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe {
            // The debounce forwards a click only after 200 ms without another click, so rapid taps
            // produce a single login call, delivered on the main thread where the fields can be
            // read.
            val straightPhone = getNumberFromDecorateNumber(getPhoneFromEditText())
            val password = getPasswordFromEditText()
            // Only non-emptiness is checked here. The stricter 11-digit and 6-character rule is
            // applied through setLoginButtonVisible.
            if (straightPhone.isNotEmpty() && !password.isNullOrEmpty()) {
                vm.login(straightPhone, password)
            }
        }.addTo(clickBinds)

        // Each phone edit tells the view model whether the password step should appear. It then
        // re-runs the login-button check, because that check depends on the phone as well.
        phone_edit_text.textChanged {
            val number = getNumberFromDecorateNumber(it.toString().trim())
            val ready = number.length == 11
            vm.setVisibilityForEnterPassword(ready)
            updateLoginButtonVisibility.invoke()
        }

        // Password edits only affect the login button, since password entry is offered based on
        // the phone alone.
        password_input_edit_text.textChanged { updateLoginButtonVisibility.invoke() }
    }

    /**
     * Every subscription switches to the main thread before touching views, and all of them are
     * added to rxBinds, which is cleared on pause, so each resume subscribes once.
     */
    override fun subscribeToObservers() {
        super.subscribeToObservers()

        // Observe splash screen visibility
        vm.splashVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                if (isVisible) {
                    // The splash fades in from transparent to opaque when shown and fades back out
                    // when hidden.
                    act_auth_splash.animateAlpha(0f, 1f)
                } else {
                    act_auth_splash.animateAlpha(1f, 0f)
                }
            }.addTo(rxBinds)

        // Observe 'Get again' button visibility after minute ending
        vm.getRepeatButtonVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                act_auth_repeat_button.toVisibleOrInvisible(isVisible)
            }.addTo(rxBinds)

        // Observe 'Login' button visibility
        vm.loginButtonVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                act_auth_login_button.toVisibleOrInvisible(isVisible)
            }.addTo(rxBinds)

        // Observe 'Get password' button enabled state
        vm.getPasswordButtonEnable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enable -> act_auth_get_password_button.isEnabled = enable }.addTo(rxBinds)

        // Observe 'Get password' button visibility
        vm.getPasswordButtonVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { act_auth_get_password_button.toVisibleOrGone(it) }.addTo(rxBinds)

        // Observe 'I have a password' button visibility
        vm.hasPasswordButtonVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                act_auth_has_password_button.toVisibleOrGone(isVisible)
                // imageTop is only ever hidden here. Nothing in this class makes it visible again
                // when the button disappears.
                if (isVisible) {
                    imageTop.visibility = View.GONE
                }
            }.addTo(rxBinds)

        // Observe user password field visibility
        vm.passwordInputLayoutVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                password_input_edit_text.toVisibleOrGone(isVisible)
            }.addTo(rxBinds)

        // Observe timer digits
        vm.timeToNextAttempt
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { act_auth_timer.text = HtmlCompat.fromHtml(getString(R.string.time_text, it.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY) }.addTo(rxBinds)

        // Observe visibility timer field
        vm.timerVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                act_auth_timer.toVisibleOrInvisible(isVisible)
            }.addTo(rxBinds)

        // Observe error messages
        vm.errorMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showToast(it, duration = Toast.LENGTH_LONG) }.addTo(rxBinds)

        // Observe loading
        vm.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress_bar.toVisibleOrGone(it) }.addTo(rxBinds)

        // Observe ready to navigate
        vm.readyToNavigate
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it) startMainActivity() }.addTo(rxBinds)
    }

    /**
     * The click streams are disposed before the base teardown so that no debounced click can reach
     * the view model after the activity is gone.
     */
    override fun onDestroy() {
        clickBinds.dispose()
        super.onDestroy()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish()
    }

    private fun changeStyleOfTheGetPasswordButton(ready: Boolean) {
    }

    private fun userSessionIsValid() {
    }

    /**
     * The text is trimmed, and blank input returns null rather than an empty string.
     * getNumberFromDecorateNumber turns that null into "".
     */
    internal fun getPhoneFromEditText(): String? {
        val number = phone_edit_text.text.toString()
        if (number.trim().isEmpty()) {
            return null
        }
        return phone_edit_text.text.toString().trim()
    }

    /**
     * Like getPhoneFromEditText, this returns null for blank input, so callers test it with
     * isNullOrEmpty.
     */
    internal fun getPasswordFromEditText(): String? {
        val password = password_input_edit_text.text.toString()
        if (password.trim().isEmpty()) {
            return null
        }
        return password_input_edit_text.text.toString().trim()
    }

    /**
     * Every non-digit character is dropped and null becomes an empty string. For example, "+7
     * (912) 345-67-89" yields "79123456789", where the leading 7 comes from the mask's country
     * prefix. Each caller relies on that prefix when it requires exactly 11 digits.
     */
    internal fun getNumberFromDecorateNumber(decorateString: String?): String {
        val builder = StringBuilder()
        decorateString?.toCharArray()?.forEach {
            if (it.isDigit()) builder.append(it)
        }
        return builder.toString()
    }
}
