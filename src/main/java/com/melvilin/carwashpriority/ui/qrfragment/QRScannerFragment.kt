/*
 * Runs a camera QR scanner and hands each decoded text to the shared StartWashViewModel as a
 * StartWashEvent. It then draws the QRScannerViewState it gets back, which holds a loading flag
 * and an info-panel flag, and reacts to dialog and toast effects. Clicks on the two instruction
 * views are debounced and turned into panel open or close events, added after the base class
 * emitters. The scanner is built in onViewCreated, started in onResume and released in onPause,
 * and tapping the scanner view restarts it.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.google.zxing.Result
import com.jakewharton.rxbinding2.view.clicks
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.ui.StartWashViewModel
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.utils.buildAlertDialog
import com.melvilin.carwashpriority.utils.fadeInAnimation
import com.melvilin.carwashpriority.utils.fadeOutAnimation
import com.melvilin.carwashpriority.utils.openOrClosePanel
import com.melvilin.carwashpriority.utils.toVisibleOrGone
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class QRScannerFragment : EcoFragment<QRScannerViewState, StartWashViewModel>() {

    override val layoutId = R.layout.qr_scanner_layout

    override fun getVmClass(): Class<StartWashViewModel> = StartWashViewModel::class.java

    /**
     * Debounce only lets a click through after 170 ms with no further click on that view, on the
     * main thread, so a burst of taps becomes one event.
     */
    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        val emitters = super.defineEventEmitters()
        val openInfoPanel =
            requireView().findViewById<TextView>(R.id.open_instruction_textView).clicks()
                .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map { QRScannerFragmentEvent.OpenOrCloseInfoPanelEvent(true) }
        val closeInfoPanel =
            requireView().findViewById<TextView>(R.id.close_instruction).clicks()
                .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map { QRScannerFragmentEvent.OpenOrCloseInfoPanelEvent(false) }
        return emitters + listOf(openInfoPanel, closeInfoPanel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both the fragment and vmFactoryWrapper are injected before super.onCreate runs, so their
        // injected members are set before any base creation code can read them.
        ComponentHolder.appComponent.also {
            it.inject(this)
            it.inject(vmFactoryWrapper)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Assigned in onViewCreated, which the lifecycle runs before onResume and onPause, the only
     * other readers.
     */
    private lateinit var codeScanner: CodeScanner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scannerView = view.findViewById<CodeScannerView>(R.id.scanner_view)
        codeScanner = CodeScanner(requireActivity(), scannerView).apply {
            decodeCallback = object : DecodeCallback {
                override fun onDecoded(result: Result) {
                    // The decoded text is passed unchanged. Every successful decode emits a new
                    // StartWashEvent.
                    vm.eventEmitter.accept(QRScannerFragmentEvent.StartWashEvent(result.text))
                }
            }
        }
        // This is the retry path the failure dialog points to: a tap restarts the preview after a
        // failed scan.
        scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }

    override fun onViewEffect(ve: BaseViewEffect) {
        if (ve is QRScannerFragmentViewEffect.ShowDialog)
            ve.run {
                // Only the positive button runs this action. On success it leaves the screen with
                // back(). On failure it shows a second info dialog, whose button does nothing,
                // asking the user to tap the screen.
                showDialog(title, msg, buttonText) {
                    if (positiveCase) back()
                    else showDialog(
                        "Инфо",
                        "Нажмите на экран, чтобы попробовать еще раз",
                        "Ок"
                    ) {}
                }
            }
        else if (ve is QRScannerFragmentViewEffect.ShowToast)
            // Any effect that is not one of these two types goes to the base class.
            showToast(ve.msg)
        else super.onViewEffect(ve)
    }

    private fun showDialog(title: String, message: String, buttonText: String, action: () -> Unit) {
        requireContext().buildAlertDialog(
            title,
            message,
            buttonText,
            positiveButtonAction = action
        ).show()
    }

    /**
     * Each state redraws the spinner, the panel and the label in full, so receiving the same state
     * twice leaves the screen unchanged.
     */
    override fun onViewStateChanged(vs: QRScannerViewState) {
        super.onViewStateChanged(vs)
        requireView().findViewById<View>(R.id.start_wash_progress_bar_qr).toVisibleOrGone(
            vs.isLoading
        )
        openOrClosePanel(
            requireView().findViewById(R.id.info_scanner_container),
            vs.isInfoPanelOpened
        )
        // The open-instruction label fades out while the panel is open and fades back in once it
        // closes.
        if (vs.isInfoPanelOpened) requireView().findViewById<TextView>(R.id.open_instruction_textView)
            ?.fadeOutAnimation()
        else requireView().findViewById<TextView>(R.id.open_instruction_textView)
            .fadeInAnimation()
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        // Resources are released before super.onPause. The next onResume starts the preview again.
        codeScanner.releaseResources()
        super.onPause()
    }
}
