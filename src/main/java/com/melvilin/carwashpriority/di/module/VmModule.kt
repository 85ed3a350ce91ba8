/*
 * Registers each ViewModel in a map keyed by its class and binds VmFactory as the
 * ViewModelProvider.Factory that reads that map. A screen asks the factory for a class, and the
 * factory looks up the matching entry and builds the instance with its injected dependencies. A
 * ViewModel missing from this list makes the factory throw at run time, not at compile time.
 */
package com.melvilin.carwashpriority.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melvilin.carwashpriority.di.vm.VmFactory
import com.melvilin.carwashpriority.di.vm.VmKeyName
import com.melvilin.carwashpriority.ui.MainActivityVm
import com.melvilin.carwashpriority.ui.StartWashViewModel
import com.melvilin.carwashpriority.ui.auth.LoginVm
import com.melvilin.carwashpriority.ui.filter.FilterViewModel
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentViewModel
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayViewModel
import com.melvilin.carwashpriority.ui.transactions.TransactionVm
import com.melvilin.carwashpriority.ui.view_models.ProfileViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface VmModule {
    /**
     * This binding is unscoped, so each injection point may get a new factory, but all of them
     * read the same providers.
     */
    @Binds
    fun provideVmFactory(vmFactory: VmFactory) : ViewModelProvider.Factory

    /**
     * The key must name the same class as the parameter, because VmFactory casts the built object
     * to the requested key type.
     */
    @Binds
    @IntoMap
    @VmKeyName(MainActivityVm::class)
    fun bindMainVm(viewModel: MainActivityVm): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(ChooseWayViewModel::class)
    fun bindChooseWayViewModel(viewModel: ChooseWayViewModel): ViewModel


    @Binds
    @IntoMap
    @VmKeyName(StartWashViewModel::class)
    fun bindStartWashViewModel(viewModel: StartWashViewModel): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(ProfileViewModel::class)
    fun bindProfileVm(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(LoginVm::class)
    fun bindLoginVm(viewModel: LoginVm): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(TransactionVm::class)
    fun bindTransactionVm(viewModel: TransactionVm): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(FilterViewModel::class)
    fun bindFilterViewModel(viewModel: FilterViewModel): ViewModel

    @Binds
    @IntoMap
    @VmKeyName(PaymentViewModel::class)
    fun bindPaymentViewModel(viewModel: PaymentViewModel): ViewModel

}
