/*
 * Runs the card top-up screen: the user enters an amount and an email, then pays through the
 * Checkout SDK in two activity steps, tokenization and then an optional 3DS confirmation. On each
 * resume it asks the view model for the minimum sum, and each view state brings back the minimum,
 * the email and a loading flag. The minimum is cached in minValue for the check in checkout. A
 * successful tokenization shows the progressBarHolder overlay and sends the amount, email, token
 * and method type to the view model. The view model's NavigateToWebFragment effect either opens
 * the confirmation activity with request code 1 or shows a toast when its url is empty.
 */
package com.melvilin.carwashpriority.ui.paymentmethod

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_FIRST_USER
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController

import com.jakewharton.rxbinding2.view.RxView
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.mvirx.EmptyEvent
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.utils.hideSoftInput
import com.melvilin.carwashpriority.utils.toVisibleOrGone

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.TimeUnit

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import ru.yoomoney.sdk.kassa.payments.Checkout
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.Amount
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

class PaymentMethodFragment : EcoFragment<PaymentMethodViewState, PaymentViewModel>(),
    ActivityResultInterface {

    override val layoutId: Int
        get() = R.layout.payment_method_layout
    override fun getVmClass(): Class<PaymentViewModel> =
        PaymentViewModel::class.java

    /**
     * Filled from the "userPhone" argument in onCreateView and used as the payment's subtitle,
     * phone number and customer id.
     */
    private var userPhone = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument becomes the text "null", because toString on a null String? returns
        // that.
        userPhone = arguments?.getString("userPhone").toString()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ComponentHolder.appComponent.inject(vmFactoryWrapper)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so the minimum and email are reloaded whenever the screen returns,
        // including after the payment activities close.
        vm.eventEmitter.accept(PaymentMethodEvent.GetMinReplenishEvent)

        //navigates back
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        requireView().findViewById<Button>(R.id.web_button).setOnClickListener {
            checkout()
        }
    }

    /**
     * Adds one stream to the base emitters. A focus change is passed on only if no other follows
     * within 170 ms. Losing focus sends the email text as EmailChangeEvent, and gaining focus maps
     * to EmptyEvent.
     */
    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        return super.defineEventEmitters() +
                listOf(
                    RxView.focusChanges(
                        requireView().findViewById(R.id.payment_method_layout_email_et)
                    )
                        .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .map {
                            if (!it) {
                                PaymentMethodEvent.EmailChangeEvent(
                                    requireView().findViewById<EditText>(R.id.payment_method_layout_email_et).text.toString()
                                )
                            } else EmptyEvent
                        }
                )
    }

    fun checkout() {
        // minValue comes from the latest view state and is 0 before any arrives. For example, with
        // minSum 100, an entry of "50" only shows the below-minimum toast.
        if (getMoney() >= minValue) {

            // Whole roubles only, so an entry of 250 becomes an Amount of 250 RUB.
            val amount = Amount(BigDecimal.valueOf(getMoney().toLong()), Currency.getInstance("RUB"))

            val paymentParameters = PaymentParameters(
                amount = amount,
                title = "Пополнение карты",
                subtitle = userPhone,
                clientApplicationKey = "YOUR_CLIENT_APPLICATION_KEY",
                shopId = "YOUR_SHOP_ID",
                savePaymentMethod = SavePaymentMethod.USER_SELECTS,
                paymentMethodTypes = setOf(PaymentMethodType.GOOGLE_PAY, PaymentMethodType.BANK_CARD),
                userPhoneNumber = userPhone,
                customerId = userPhone
            )

            // The tokenization result comes back to onActivityResult under REQUEST_CODE_TOKENIZE.
            startActivityForResult(context?.let {
                Checkout.createTokenizeIntent(
                    it, paymentParameters
                )
            }, REQUEST_CODE_TOKENIZE)
        } else
            Toast.makeText(context, "Сумма меньше минимальной!", Toast.LENGTH_LONG)
                .show()
    }

    /**
     * Minimum top-up sum, copied from each view state in onViewStateChanged and compared against
     * in checkout.
     */
    private var minValue = 0

    /**
     * Handles two request codes: REQUEST_CODE_TOKENIZE (10) for tokenization, and 1 for the 3DS
     * confirmation started in onViewEffect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_TOKENIZE) {
            when {
                resultCode == Activity.RESULT_OK -> {
                    // With no data the result is null, so both the token and the method type
                    // become the text "null".
                    val result = data?.let { Checkout.createTokenizationResult(it) }
                    val paymentToken = result?.paymentToken.toString()
                    val paymentMethodType =
                        result?.paymentMethodType.toString()

                    val loadingView =
                        requireView().findViewById<FrameLayout>(R.id.progressBarHolder)
                    // The overlay stays up until the view model answers with a view effect,
                    // because onViewEffect hides it.
                    loadingView.toVisibleOrGone(true)

                    val event = PaymentMethodEvent.GetHtmlCodeEvent(
                        getMoney(),
                        getEmail(),
                        paymentToken,
                        paymentMethodType
                    )
                    vm.eventEmitter.accept(event)
                }
            }
            // A cancelled tokenization hides the loading overlay again.
            if (resultCode == Activity.RESULT_CANCELED) {
                val loadingView =
                    requireView().findViewById<FrameLayout>(R.id.progressBarHolder)
                loadingView.toVisibleOrGone(false)
            }
        }

        // Every confirmation result, including codes not listed below, ends by hiding the overlay.
        if (requestCode == 1) {
            when (resultCode) {
                RESULT_OK ->
                    Toast.makeText(
                        context,
                        "Оплата прошла успешно, зачисление денежных средств " +
                                "занимает до 5 минут!",
                        Toast.LENGTH_LONG
                    ).show()
                RESULT_CANCELED ->
                    Toast.makeText(
                        context,
                        "Вы закрыли экран 3ds подтверждения. " +
                                "Попробуйте оплатить еще раз!",
                        Toast.LENGTH_LONG
                    ).show()
                RESULT_FIRST_USER ->
                    Toast.makeText(
                        context,
                        "Во время подтверждения 3ds произошла ошибка!",
                        Toast.LENGTH_LONG
                    ).show()
            }

            val loadingView = requireView().findViewById<FrameLayout>(R.id.progressBarHolder)
            loadingView.toVisibleOrGone(false)
        }
    }

    override fun onViewStateChanged(vs: PaymentMethodViewState) {
        super.onViewStateChanged(vs)
        // Each state rewrites the email field, so the field shows the state's email in place of
        // whatever was typed last.
        requireView().findViewById<EditText>(R.id.payment_method_layout_email_et)
            .setText(vs.email)

        requireView().findViewById<MaterialProgressBar>(R.id.progress_bar)
            .toVisibleOrGone(vs.isLoading)

        // Cached for the minimum check in checkout.
        minValue = vs.minSum

        // The minimum is inserted as text into the payment_frag_min_replenish_info string.
        requireView().findViewById<TextView>(R.id.min_replenish_text_view)
            .text =
            getString(R.string.payment_frag_min_replenish_info, vs.minSum.toString())

    }

    /**
     * Whichever branch runs, including the base class for other effects, the overlay is hidden
     * afterwards.
     */
    override fun onViewEffect(ve: BaseViewEffect) {
        when (ve) {
            is PaymentMethodViewEffect.NavigateToWebFragment -> {
                requireView().hideSoftInput()
                // An empty url means no 3DS step is needed, so only a toast is shown. Otherwise
                // the confirmation screen opens with request code 1, which is handled in
                // onActivityResult.
                if (ve.url != "") {
                    startActivityForResult(
                        context?.let {
                            Checkout.createConfirmationIntent(
                                it,
                                ve.url,
                                PaymentMethodType.BANK_CARD
                            )
                        },
                        1
                    )
                } else {
                    Toast.makeText(
                        context,
                        "Подтверждение 3DS secure не требуется! " +
                                "Зачисление денежных средств занимает до 5 минут!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            is PaymentMethodViewEffect.ShowToast ->
                showToast(ve.msg)
            else -> {
                super.onViewEffect(ve)
            }
        }

        val loadingView =
            requireView().findViewById<FrameLayout>(R.id.progressBarHolder)
        loadingView.toVisibleOrGone(false)
    }

    /**
     * Trimmed, so surrounding spaces are not sent with GetHtmlCodeEvent.
     */
    private fun getEmail(): String {
        return requireView().findViewById<EditText>(R.id.payment_method_layout_email_et).text.toString()
            .trim()
    }

    /**
     * Empty, non-numeric or out-of-range input yields 0. For example, "12.5" gives 0, and so does
     * "abc".
     */
    private fun getMoney(): Int {
        return requireView().findViewById<EditText>(R.id.money).text.toString().toIntOrNull() ?: 0
    }

    /**
     * Request code for tokenization, kept apart from the 1 used for confirmation.
     */
    private val REQUEST_CODE_TOKENIZE = 10
}
