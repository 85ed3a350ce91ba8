/*
 * Declares the application's Dagger graph: singletons built from the app, storage, network,
 * repository and view model modules, with the Application bound through the builder. The graph is
 * built once by calling application(...) and then build(). Its inject methods fill the @Inject
 * fields of existing objects, such as activities, fragments and wrappers.
 */
package com.melvilin.carwashpriority.di.component

import android.app.Application
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper
import com.melvilin.carwashpriority.di.module.AppModule
import com.melvilin.carwashpriority.di.module.NetworkModule
import com.melvilin.carwashpriority.di.module.RepositoryModule
import com.melvilin.carwashpriority.di.module.StorageModule
import com.melvilin.carwashpriority.di.module.VmModule
import com.melvilin.carwashpriority.di.wrappers.AppLifecycleWrapper
import com.melvilin.carwashpriority.helper_activities.ViewSpecialOfferActivity
import com.melvilin.carwashpriority.ui.MainActivity
import com.melvilin.carwashpriority.ui.ViewDiscountFragment
import com.melvilin.carwashpriority.ui.WashOnMapFragment
import com.melvilin.carwashpriority.ui.auth.LoginActivity
import com.melvilin.carwashpriority.ui.base.EcoApp
import com.melvilin.carwashpriority.ui.filter.FilterFragment
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentMethodFragment
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragment
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragment
import com.melvilin.carwashpriority.ui.qrfragment.TerminalPickUpFragment
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayForStartingWashingFragment
import com.melvilin.carwashpriority.ui.tab_fragments.DiscountsFragment
import com.melvilin.carwashpriority.ui.tab_fragments.MapFragment
import com.melvilin.carwashpriority.ui.transactions.TransactionFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The app-wide graph; DaggerAppComponent implements it.
 */
@Singleton
@Component(
    modules = [
        AppModule::class,
        StorageModule::class,
        NetworkModule::class,
        RepositoryModule::class,
        VmModule::class
    ]
)
interface AppComponent {

    /**
     * application must be called before build, because Dagger's builder rejects a missing bound
     * instance with an IllegalStateException.
     */
    @Component.Builder
    interface Builder {
        /**
         * Binds the passed Application into the graph, so anything that asks for Application, such
         * as the context factory, receives this instance.
         */
        @BindsInstance
        fun application(app: Application): Builder

        fun build(): AppComponent
    }

    /**
     * Members injection goes by the declared parameter type: only fields visible on that class and
     * its supertypes are filled, so a subclass needs its own method.
     */
    fun inject(ecoApp: EcoApp)
    /**
     * MainActivity calls this right after injecting itself, so the wrapper holds its factory
     * before the view model is created.
     */
    fun inject(vmFactoryWrapper: VmFactoryWrapper)
    fun inject(appLifecycleWrapper: AppLifecycleWrapper)
    fun inject(viewSpecialOfferActivity: ViewSpecialOfferActivity)
    fun inject(loginActivity: LoginActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(filterFragment: FilterFragment)
    fun inject(paymentMethodFragment: PaymentMethodFragment)
    fun inject(viewDiscountFragment: ViewDiscountFragment)
    fun inject(washOnMapFragment: WashOnMapFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(qrScannerFragment: QRScannerFragment)
    fun inject(discountsFragment: DiscountsFragment)
    fun inject(mapFragment: MapFragment)
    fun inject(chooseWayForStartingWashingFragment: ChooseWayForStartingWashingFragment)
    fun inject(transactionFragment: TransactionFragment)
    fun inject(terminalPickUpFragment: TerminalPickUpFragment)
}
