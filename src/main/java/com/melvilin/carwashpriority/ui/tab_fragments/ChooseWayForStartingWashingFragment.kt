/*
 * Screen that lets the user start a wash either by scanning a QR code or by typing a terminal id,
 * built on the EcoFragment loop of events, view states and view effects. The two buttons do not
 * produce real events: their debounced clicks push view effects straight into vm.viewEffects, and
 * those come back through onViewEffect to open the scanner or the input dialog. Wash ids from
 * MainActivity's washIdRelay become StartWashEvent events for the view model, and each view state
 * shows or hides the progress bar. The camera permission runs through EasyPermissions, where
 * request code 111 links the request in openScanner to the rerun in onPermissionsGranted.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import android.Manifest
import android.os.Bundle
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.clicks
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.mvirx.EmptyEvent
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.ui.customdialogs.InputWashIdDialog
import com.melvilin.carwashpriority.utils.buildAlertDialog
import com.melvilin.carwashpriority.utils.toVisibleOrGone
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.concurrent.TimeUnit

class ChooseWayForStartingWashingFragment :
    EcoFragment<ChooseWayViewState, ChooseWayViewModel>(),
    EasyPermissions.PermissionCallbacks {

    override val layoutId: Int = R.layout.choose_terminal_layout

    override fun getVmClass(): Class<ChooseWayViewModel> = ChooseWayViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the fragment and vmFactoryWrapper have
        // their fields set before the base class's onCreate executes.
        ComponentHolder.appComponent.also {
            it.inject(this)
            it.inject(vmFactoryWrapper)
        }
        super.onCreate(savedInstanceState)
    }

    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        // The 170 ms debounce on the main thread turns a burst of taps into one effect, sent only
        // after 170 ms without another tap.
        val qrButtonClicks = requireView()
            .findViewById<Button>(R.id.qr_input_number)
            .clicks()
            .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map {
                // The effect is pushed into the view model's effect relay as a side effect of map,
                // and EmptyEvent is returned only to keep the stream typed as events.
                vm.viewEffects.accept(
                    ChooseWayFragmentViewEffect.NavigateToQrScanner
                )
                EmptyEvent
            }

        val inputButtonClicks = requireView()
            .findViewById<Button>(R.id.choose_terminal_input_number)
            .clicks()
            .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map {
                vm.viewEffects.accept(
                    ChooseWayFragmentViewEffect.InputWashTerminalIdViewEffect
                )
                EmptyEvent
            }

        // Wash ids entered in the activity start a wash; otherwise emit a no-op event
        val startWashEvents: Observable<out BaseEvent> = (requireActivity() as? MainActivity)
            ?.washIdRelay
            ?.map {
                ChooseWayFragmentEvent.StartWashEvent(it)
            }
            ?: Observable.just(EmptyEvent)

        // The base class's emitters are kept and these three streams are appended to them, so both
        // sets of events reach the view model.
        val eventsList = super.defineEventEmitters()

        return eventsList + listOf(
            qrButtonClicks,
            inputButtonClicks,
            startWashEvents
        )
    }

    /**
     * Effects that this screen does not recognise fall through to the base class.
     */
    override fun onViewEffect(ve: BaseViewEffect) = when (ve) {

        is ChooseWayFragmentViewEffect.ShowDialog -> {
            showDialog(
                title = ve.title,
                message = ve.msg,
                buttonText = ve.buttonText
            ) {
                // Pressing the dialog button closes the screen only when positiveCase is true;
                // otherwise it just dismisses the alert.
                if (ve.positiveCase) back()
            }
        }

        is ChooseWayFragmentViewEffect.ShowToast -> showToast(ve.msg)

        is ChooseWayFragmentViewEffect.InputWashTerminalIdViewEffect -> {
            val dialog = InputWashIdDialog.newInstance()
            // The dialog is attached to the activity's fragment manager under the tag
            // "input_wash_id".
            dialog.show(requireActivity().supportFragmentManager, "input_wash_id")
        }

        is ChooseWayFragmentViewEffect.NavigateToQrScanner -> {
            openScanner()
        }

        else -> super.onViewEffect(ve)
    }

    private fun showDialog(
        title: String,
        message: String,
        buttonText: String,
        action: () -> Unit
    ) = requireContext()
        .buildAlertDialog(
            title = title,
            description = message,
            positiveButtonText = buttonText,
            positiveButtonAction = action
        )
        .show()

    override fun onViewStateChanged(vs: ChooseWayViewState) {
        super.onViewStateChanged(vs)

        val spinner = requireView().findViewById<MaterialProgressBar>(R.id.start_wash_progress_bar)

        // A true isLoading shows the spinner and a false one sets it to gone.
        spinner.toVisibleOrGone(vs.isLoading)
    }

    /**
     * Code 111 must match the request code given below, or onPermissionsGranted will not rerun
     * openScanner after the permission is granted.
     */
    private fun openScanner() {
        // When the fragment has no context (for example, when it is detached), nothing happens.
        context?.also {
            if (EasyPermissions.hasPermissions(it, Manifest.permission.CAMERA)) {
                findNavController().navigate(
                    R.id.qr_scanner_destination
                )
            } else {
                // Without the camera permission the system prompt is shown with this rationale,
                // and the answer comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    this,
                    "Чтобы использовать эту функцию, необходимо разрешить приложению доступ к камере",
                    111,
                    Manifest.permission.CAMERA
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

        // The settings dialog appears only after a permanent denial; after an ordinary denial
        // nothing is shown, and the user can tap the button again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Разрешение")
                .setRationale("Чтобы использовать эту функцию, необходимо разрешить приложению доступ к камере")
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            // openScanner checks the permission again, finds it granted, and then navigates.
            111 -> openScanner()
        }
    }
}
