/*
 * Main screen that ties the bottom navigation bar to the navigation host's controller, after
 * injection and view model setup have run. Other screens can switch tabs through clickItemMenu.
 */
package com.melvilin.carwashpriority.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jakewharton.rxrelay2.PublishRelay
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.ui.base.EcoActivity
import com.melvilin.carwashpriority.ui.customdialogs.InputWashIdListener
import com.melvilin.carwashpriority.utils.BottomMenuInterface
import com.melvilin.carwashpriority.utils.BottomMenuItem
import javax.inject.Inject

/**
 * Hosts the navigation graph with the bottom menu; wash ids typed in InputWashIdDialog are passed
 * on through washIdRelay.
 */
class MainActivity : EcoActivity<MainActivityVm>(), BottomMenuInterface, InputWashIdListener {

    @Inject
    lateinit var storageInteractor: IStorageInteractor

    /**
     * A PublishRelay replays nothing and never terminates, so only subscribers present when an id
     * is accepted receive it.
     */
    val washIdRelay: PublishRelay<String> = PublishRelay.create()

    override fun getLayout() = R.layout.act_main

    override fun getVmClass() = MainActivityVm::class.java

    /**
     * Read on each access, so it returns whatever factory the injected wrapper holds at that
     * moment.
     */
    override val vmFactory: ViewModelProvider.Factory
        get() = vmFactoryWrapper.factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, because the base class creates the view model in onCreate.
        ComponentHolder.appComponent.also {
            it.inject(this)
            it.inject(vmFactoryWrapper)
        }
        super.onCreate(savedInstanceState)
        // The cast throws if the layout has no NavHostFragment under this id.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // From here on, tapping a menu item navigates to the destination with the same id.
        NavigationUI.setupWithNavController(bottomMenu(), navHost.navController)
    }

    override fun clickItemMenu(menuItem: BottomMenuItem) {
        // Setting the selected id acts like a tap, so the navigation listener also moves to that
        // destination.
        bottomMenu().selectedItemId = menuItem.itemId
    }

    override fun onWashIdInput(washId: String) {
        washIdRelay.accept(washId)
    }

    private fun bottomMenu() = findViewById<BottomNavigationView>(R.id.bottom_navigation)
}
