/*
 * The user's profile screen. It turns taps and text edits into events for ProfileViewModel, draws
 * each ProfileViewState the model publishes, and answers one-off view effects with dialogs or
 * navigation. Events reach the model in two ways: as Rx streams from defineEventEmitters, or
 * pushed straight into vm.eventEmitter from listeners. Dependency injection has to finish in
 * onCreate before the base class runs. When the view is created, it wires the listeners, the
 * collapsing-toolbar animation and the child transaction list.
 */
package com.melvilin.carwashpriority.ui.profile_fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.utils.MDUtil.textChanged
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.clicks
import com.melvilin.carwashpriority.BuildConfig
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.domain.model.CityDomainModel
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseViewEffect
import com.melvilin.carwashpriority.mvirx.EmptyEvent
import com.melvilin.carwashpriority.ui.auth.LoginActivity
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.ui.transactions.TransactionFragment
import com.melvilin.carwashpriority.ui.view_models.ProfileViewModel
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.utils.buildAlertDialog
import com.melvilin.carwashpriority.utils.hideSoftInput
import com.melvilin.carwashpriority.utils.toVisibleOrInvisible
import com.melvilin.carwashpriority.utils.translateYFromToViaPercent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.math.pow

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Also acts as the options popup's click listener, so picking a menu item calls onMenuItemClick.
 */
class ProfileFragment : EcoFragment<ProfileViewState, ProfileViewModel>(), PopupMenu.OnMenuItemClickListener {

    override val layoutId get() = R.layout.frag_profile

    override fun getVmClass() = ProfileViewModel::class.java

    /**
     * Each stream is debounced by 170 ms on the main thread. A burst of taps gives one item 170 ms
     * after the last tap, and the later map and doOnNext steps then run on the main thread, where
     * touching views is allowed.
     */
    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        val applyPromocode = requireView().findViewById<Button>(R.id.frag_profile_apply_promocode_btn)
                .clicks()
                .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map { ProfileFragmentEvent.ApplyPromocodeEvent(getPromocode()) }
                .doOnNext {
                    // This runs after map has already read the promo code into the event, so
                    // clearing the field here does not empty the code that is sent.
                    requireView().hideSoftInput()
                    clearPromocode()
                }

        // Navigation to the filter screen happens before the event is made. SetFilterEvent itself
        // carries no data.
        val setFilter: Observable<ProfileFragmentEvent> = requireView().findViewById<ImageButton>(R.id.frag_profile_filter_button)
                .clicks()
                .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext { findNavController().navigate(R.id.action_profile_destination_to_filter_destination) }
                .map { ProfileFragmentEvent.SetFilterEvent }

        val startWashing: Observable<out BaseEvent> = requireView().findViewById<ConstraintLayout>(R.id.frag_profile_start_washing)
                .clicks()
                .debounce(170, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map {
                    // This stream sends no real event. It pushes a view effect straight into the
                    // view model's relay, which comes back through onViewEffect and switches the
                    // bottom menu. EmptyEvent only keeps the stream's type.
                    vm.viewEffects.accept(ProfileFragmentViewEffect.NavigateToStartWash)
                    EmptyEvent
                }

        // The base class streams come first, and the three streams from this screen are added
        // after them.
        return super.defineEventEmitters() + listOf(applyPromocode, setFilter, startWashing)
    }

    override fun onViewEffect(ve: BaseViewEffect) {
        // The base class handles the effect first. Effects not listed below pass through here with
        // no action.
        super.onViewEffect(ve)

        when (ve) {
            is ProfileFragmentViewEffect.NavigateToStartWash -> clickToBottomMenu(BottomMenuItem.StartWashItemMenu)
            is ProfileFragmentViewEffect.LogoutViewEffect -> showExitDialog()
            is ProfileFragmentViewEffect.ShowDialogViewEffect -> showPromocodeDialog(msg = ve.msg)
            is ProfileFragmentViewEffect.ChooseCityViewEffect -> showChooseCityDialogs(ve.cities, ve.currentCity.orEmpty())
            is ProfileFragmentViewEffect.NavigateToLoginActivity -> goToLoginActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks again for user info on every resume, so returning from the payment or filter
        // screens shows fresh balance and name.
        vm.eventEmitter.accept(ProfileFragmentEvent.GetUserInfoEvent)
    }

    /**
     * Kept so the update check below can tell whether its dialog is already open.
     */
    private var updateDialog: AlertDialog? = null

    override fun onViewStateChanged(vs: ProfileViewState) {
        super.onViewStateChanged(vs)

        // A newer version than the installed one is available: ask the user to update
        if (vs.version.isNotEmpty() && BuildConfig.VERSION_CODE < vs.version.toInt() && updateDialog?.isShowing != true) {
            // This runs on every view-state change, so a dialog is shown only when none is open
            // yet.
            val builder = AlertDialog.Builder(activity ?: throw IllegalStateException("Activity cannot be null"))
            // Example: with VERSION_CODE 12 and version "13" the dialog opens. With "12" or an
            // empty string, nothing happens.
            val inflater = requireActivity().layoutInflater
            // Inflated with a null parent because the dialog supplies its own container.
            val dialogView = inflater.inflate(R.layout.update_app, null)
            dialogView.findViewById<Button>(R.id.open_update_url_button).apply {
                setOnClickListener {
                    // Opens the store page with ACTION_VIEW. The click handler does not dismiss
                    // the dialog.
                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("https://play.google.com/store/apps/details?id=com.melvilin.carwashpriority")
                    })
                }
            }
            builder.setView(dialogView)
            updateDialog = builder.create().apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Back presses and outside touches cannot close this dialog.
                setCancelable(false)
                show()
            }
        }

        // While the balance string is empty, the label and value are invisible rather than gone,
        // so the layout keeps their space.
        requireView().findViewById<TextView>(R.id.frag_profile_balance_label_tv)
                .toVisibleOrInvisible(vs.balanceRub.isNotEmpty())
        requireView().findViewById<TextView>(R.id.frag_profile_balance_value_tv)
                .toVisibleOrInvisible(vs.balanceRub.isNotEmpty())
        requireView().findViewById<Button>(R.id.frag_profile_apply_promocode_btn)
                .isEnabled = vs.promocodeButtonEnable

        // The text is formatted through the money_value resource even when the balance is empty,
        // in which case the view is hidden anyway.
        requireView().findViewById<TextView>(R.id.frag_profile_balance_value_tv).text = getString(R.string.money_value, vs.balanceRub)
        requireView().findViewById<TextView>(R.id.frag_profile_name_tv).text = vs.name
        // The phone is only overwritten when non-empty, so a state without a phone keeps the
        // earlier text. The balance top-up click reads this field.
        if (vs.phone.isNotEmpty()) requireView().findViewById<TextView>(R.id.frag_profile_phone).text = vs.phone
        requireView().findViewById<MaterialProgressBar>(R.id.frag_profile_pb).toVisibleOrInvisible(vs.isLoading)
        // The filter icon shows whether the filter is still at its default.
        if(vs.filterIsDefault) {
            requireView().findViewById<ImageButton>(R.id.frag_profile_filter_button)
                    .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_filter_empty, null))

        }else{
            requireView().findViewById<ImageButton>(R.id.frag_profile_filter_button)
                    .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_full_filter, null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = ComponentHolder.appComponent
        // Injection runs before super.onCreate, so vmFactoryWrapper and the fragment's fields are
        // set before the base class's onCreate runs.
        appComponent.inject(vmFactoryWrapper)
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        addToolBarOffsetListener(view)
        // replace keeps only one TransactionFragment in the container, even when the view is
        // created again.
        loadTransactions()
    }

    private fun initListeners() {

        requireView().findViewById<EditText>(R.id.frag_profile_promocode_il).textChanged {
            // Every keystroke sends the whole current text, and the state's promocodeButtonEnable
            // then turns the apply button on or off.
            vm.eventEmitter.accept(ProfileFragmentEvent.PromocodeTextChanged(it.toString()))
        }

        requireView().findViewById<Button>(R.id.frag_profile_balance_up).setOnClickListener {
            val userPhone = requireView().findViewById<TextView>(R.id.frag_profile_phone).text
            // The phone shown on screen is passed to the payment destination under the "userPhone"
            // key.
            navigateTo(R.id.payment_destination,
                bundleOf("userPhone" to userPhone)
            )
        }
        requireView().findViewById<ImageButton>(R.id.options_button).setOnClickListener {
            // The popup is anchored to the options button, and its item clicks go to
            // onMenuItemClick.
            val menu = PopupMenu(context, it)
            menu.setOnMenuItemClickListener(this@ProfileFragment)
            menu.menuInflater.inflate(R.menu.setting_menu, menu.menu)
            menu.show()
        }
    }

    private fun addToolBarOffsetListener(view: View) {
        val titleTv = view.findViewById<TextView>(R.id.main_title)
        val helloTitleTv = view.findViewById<TextView>(R.id.profile_hello_text_title)
        val density = resources.displayMetrics.density
        val balanceInfo = view.findViewById<ConstraintLayout>(R.id.info_container)
        val appBar = view.findViewById<AppBarLayout>(R.id.appBar)
        // expandedFraction is 1 when fully expanded (offset 0) and 0 when collapsed (offset equal
        // to minus the scroll range). Example: a range of 300 and an offset of -150 give 0.5.
        appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            val expandedFraction = (appBarLayout.totalScrollRange + verticalOffset) / appBar.totalScrollRange.toFloat()

            // The distances are in dp and are turned into pixels by display density: 14 dp for the
            // title and 70 dp for the greeting.
            titleTv.translateYFromToViaPercent(14 * density, expandedFraction)
            helloTitleTv.translateYFromToViaPercent(70 * density, expandedFraction)
            // The tenth power keeps the greeting nearly opaque until expandedFraction nears 1, then
            // fades it fast; at 0.75, alpha is about 0.94, while at 0.5, alpha is about 0.999. The
            // balance block fades more evenly: 0.5 gives alpha 0.25.
            helloTitleTv?.alpha = 1 - (expandedFraction.pow(10))
            balanceInfo?.alpha = expandedFraction.pow(2)
        })
    }

    override fun onDestroyView() {
        // Clears the transaction container's child views before the base class tears the view
        // down.
        view?.findViewById<FrameLayout>(R.id.fragment_container)?.removeAllViews()
        super.onDestroyView()
    }

    private fun loadTransactions() {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, TransactionFragment())
                .commit()
    }

    private fun showChooseCityDialogs(cities: List<CityDomainModel>, currentCity: String) {
        val choicesCities = cities.map { it.name }
        val currentPosition = choicesCities.indexOf(currentCity)
        // Starts at the preselected city, so pressing Ok without touching the list keeps it. If
        // currentCity is not in the list, indexOf gives -1, no item is preselected and Ok sends the
        // first city.
        var positionCity = maxOf(currentPosition, 0)

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.choose_city))
            .setSingleChoiceItems(choicesCities.toTypedArray(), currentPosition) { _, which ->
                if(which >= 0) positionCity = which}
            .setPositiveButton("Ok") { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Sends the name, latitude and longitude of the entry at positionCity.
                    vm.eventEmitter.accept(ProfileFragmentEvent.SetCurrentCityEvent(cities[positionCity].name, cities[positionCity].lat, cities[positionCity].long))
                }
            }
            .setCancelable(false)
            .create()
            .apply { show() }
    }

    private fun showPromocodeDialog(title: String? = null, msg: String? = null) {
        // Shows the message from the view effect under a fixed title resource.
        requireContext().buildAlertDialog(
                description = msg,
                positiveButtonText = "\u041e\u043a",
                titleResId = R.string.frag_profile_dialog_title
        ).show()
    }

    private fun showExitDialog() {
        requireContext().buildAlertDialog(
            title = "Хотите выйти из аккаунта?",
            description = "После выхода вам не будут приходить PUSH-уведомления.",
            positiveButtonText = "Выйти",
            negativeButtonText = "Отменить",
            positiveButtonAction = { vm.eventEmitter.accept(ProfileFragmentEvent.LogoutEvent) }
        ).show()
    }

    private fun clearPromocode() = requireView().findViewById<EditText>(R.id.frag_profile_promocode_il).setText("")
    /**
     * Whitespace at both ends is trimmed before the code is sent.
     */
    private fun getPromocode() = requireView().findViewById<EditText>(R.id.frag_profile_promocode_il).text.trim().toString()

    override fun onMenuItemClick(item: MenuItem?) : Boolean {
        when(item?.itemId) {
            R.id.action_choose_city -> {
                vm.eventEmitter.accept(ProfileFragmentEvent.GetCitiesInfoEvent)
            }
            R.id.action_exit -> {
                // Exit goes through a view effect rather than a direct call, so it comes back
                // through onViewEffect, which shows the confirmation dialog.
                vm.viewEffects.accept(ProfileFragmentViewEffect.LogoutViewEffect)
            }
        }
        // Returns true for every item, so the click counts as handled even for ids not matched
        // above.
        return true
    }

    private fun goToLoginActivity() {
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        startActivity(intent)
        // Finishing the activity keeps back navigation from returning to the profile after logout.
        requireActivity().finish()
    }
}
