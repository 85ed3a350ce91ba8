/*
 * Builds and holds the app's object graph. Builder takes the Application, build() creates the
 * three modules and the component, and initialize wires a chain of providers from network, context
 * and storage up through repositories to view models. The inject methods then set fields on
 * activities, fragments and wrappers by calling get() on those providers at injection time.
 * Providers wrapped with DoubleCheck hand out one shared instance per component, while view model
 * providers create a new object on every get(). View models reach callers only through a VmFactory
 * whose class-to-provider map is rebuilt on each wrapper injection.
 */
package com.melvilin.carwashpriority.di.component;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper;
import com.garvavex.mvvmrx.view.fragment.VmFactoryWrapper_MembersInjector;
import com.melvilin.carwashpriority.IAppLifecycle;
import com.melvilin.carwashpriority.di.module.AppModule;
import com.melvilin.carwashpriority.di.module.AppModule_ProvideActivityCounterFactory;
import com.melvilin.carwashpriority.di.module.AppModule_ProvideContextFactory;
import com.melvilin.carwashpriority.di.module.NetworkModule;
import com.melvilin.carwashpriority.di.module.NetworkModule_ProvideGsonFactory;
import com.melvilin.carwashpriority.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.melvilin.carwashpriority.di.module.NetworkModule_ProvideRetrofitBuilderFactory;
import com.melvilin.carwashpriority.di.module.StorageModule;
import com.melvilin.carwashpriority.di.module.StorageModule_ProvideFilterInteractorFactory;
import com.melvilin.carwashpriority.di.module.StorageModule_ProvideKeyStorageFactory;
import com.melvilin.carwashpriority.di.vm.VmFactory;
import com.melvilin.carwashpriority.di.wrappers.AppLifecycleWrapper;
import com.melvilin.carwashpriority.di.wrappers.AppLifecycleWrapper_MembersInjector;
import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor;
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor;
import com.melvilin.carwashpriority.helper_activities.ViewSpecialOfferActivity;
import com.melvilin.carwashpriority.helper_activities.ViewSpecialOfferActivity_MembersInjector;
import com.melvilin.carwashpriority.network.ApiService;
import com.melvilin.carwashpriority.repositories.AuthRepo;
import com.melvilin.carwashpriority.repositories.AuthRepo_Factory;
import com.melvilin.carwashpriority.repositories.CityRepo;
import com.melvilin.carwashpriority.repositories.CityRepo_Factory;
import com.melvilin.carwashpriority.repositories.IAuthRepo;
import com.melvilin.carwashpriority.repositories.ICityRepo;
import com.melvilin.carwashpriority.repositories.IPaymentRepo;
import com.melvilin.carwashpriority.repositories.IPromocodeRepo;
import com.melvilin.carwashpriority.repositories.ITransactionRepo;
import com.melvilin.carwashpriority.repositories.IUserRepository;
import com.melvilin.carwashpriority.repositories.IWashRepo;
import com.melvilin.carwashpriority.repositories.PaymentRepo;
import com.melvilin.carwashpriority.repositories.PaymentRepo_Factory;
import com.melvilin.carwashpriority.repositories.PromocodeRepo;
import com.melvilin.carwashpriority.repositories.PromocodeRepo_Factory;
import com.melvilin.carwashpriority.repositories.TransactionRepo;
import com.melvilin.carwashpriority.repositories.TransactionRepo_Factory;
import com.melvilin.carwashpriority.repositories.UserRepository;
import com.melvilin.carwashpriority.repositories.UserRepository_Factory;
import com.melvilin.carwashpriority.repositories.WashRepo;
import com.melvilin.carwashpriority.repositories.WashRepo_Factory;
import com.melvilin.carwashpriority.ui.MainActivity;
import com.melvilin.carwashpriority.ui.MainActivityVm;
import com.melvilin.carwashpriority.ui.MainActivityVm_Factory;
import com.melvilin.carwashpriority.ui.MainActivity_MembersInjector;
import com.melvilin.carwashpriority.ui.StartWashViewModel;
import com.melvilin.carwashpriority.ui.StartWashViewModel_Factory;
import com.melvilin.carwashpriority.ui.ViewDiscountFragment;
import com.melvilin.carwashpriority.ui.ViewDiscountFragment_MembersInjector;
import com.melvilin.carwashpriority.ui.WashOnMapFragment;
import com.melvilin.carwashpriority.ui.WashOnMapFragment_MembersInjector;
import com.melvilin.carwashpriority.ui.auth.LoginActivity;
import com.melvilin.carwashpriority.ui.auth.LoginVm;
import com.melvilin.carwashpriority.ui.auth.LoginVm_Factory;
import com.melvilin.carwashpriority.ui.base.EcoApp;
import com.melvilin.carwashpriority.ui.base.EcoApp_MembersInjector;
import com.melvilin.carwashpriority.ui.filter.FilterFragment;
import com.melvilin.carwashpriority.ui.filter.FilterViewModel;
import com.melvilin.carwashpriority.ui.filter.FilterViewModel_Factory;
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentMethodFragment;
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentViewModel;
import com.melvilin.carwashpriority.ui.paymentmethod.PaymentViewModel_Factory;
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragment;
import com.melvilin.carwashpriority.ui.qrfragment.QRScannerFragment;
import com.melvilin.carwashpriority.ui.qrfragment.TerminalPickUpFragment;
import com.melvilin.carwashpriority.ui.qrfragment.TerminalPickUpFragment_MembersInjector;
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayForStartingWashingFragment;
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayViewModel;
import com.melvilin.carwashpriority.ui.tab_fragments.ChooseWayViewModel_Factory;
import com.melvilin.carwashpriority.ui.tab_fragments.DiscountsFragment;
import com.melvilin.carwashpriority.ui.tab_fragments.DiscountsFragment_MembersInjector;
import com.melvilin.carwashpriority.ui.tab_fragments.MapFragment;
import com.melvilin.carwashpriority.ui.tab_fragments.MapFragment_MembersInjector;
import com.melvilin.carwashpriority.ui.transactions.TransactionFragment;
import com.melvilin.carwashpriority.ui.transactions.TransactionVm;
import com.melvilin.carwashpriority.ui.transactions.TransactionVm_Factory;
import com.melvilin.carwashpriority.ui.view_models.ProfileViewModel;
import com.melvilin.carwashpriority.ui.view_models.ProfileViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Every provider field is assigned exactly once in initialize, which the private constructor
 * calls, so none is null by the time build() returns.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Returns the exact Application given to the builder; only the context provider consumes it.
   */
  private Provider<Application> applicationProvider;

  private Provider<IAppLifecycle> provideActivityCounterProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Yields the ApiService, which all seven repository factories take as their network dependency.
   */
  private Provider<ApiService> provideRetrofitBuilderProvider;

  private Provider<Context> provideContextProvider;

  /**
   * One cached IStorageInteractor, passed to all seven repository factories, to ProfileViewModel
   * and LoginVm, and to the storage field of seven injected screens.
   */
  private Provider<IStorageInteractor> provideKeyStorageProvider;

  /**
   * Interface-typed repository fields hold DoubleCheck wrappers, so each repository is a single
   * shared instance per component.
   */
  private Provider<IUserRepository> provideUserRepoProvider;

  private Provider<ICityRepo> provideCityRepoProvider;

  private Provider<IPromocodeRepo> providePromocodeRepoProvider;

  private Provider<IFilterInteractor> provideFilterInteractorProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<IAuthRepo> provideAuthRepoProvider;

  private Provider<LoginVm> loginVmProvider;

  private Provider<ITransactionRepo> provideTransactionRepoProvider;

  private Provider<TransactionVm> transactionVmProvider;

  private Provider<IPaymentRepo> providePaymentRepoProvider;

  private Provider<PaymentViewModel> paymentViewModelProvider;

  private Provider<IWashRepo> provideWashRepoProvider;

  private Provider<ChooseWayViewModel> chooseWayViewModelProvider;

  private Provider<StartWashViewModel> startWashViewModelProvider;

  private Provider<FilterViewModel> filterViewModelProvider;

  /**
   * Concrete repository providers are unscoped: each get() builds a new object, so consumers use
   * the interface-typed wrappers declared above instead.
   */
  private Provider<UserRepository> userRepositoryProvider;

  private Provider<CityRepo> cityRepoProvider;

  private Provider<PromocodeRepo> promocodeRepoProvider;

  private Provider<AuthRepo> authRepoProvider;

  private Provider<TransactionRepo> transactionRepoProvider;

  private Provider<PaymentRepo> paymentRepoProvider;

  private Provider<WashRepo> washRepoProvider;

  /**
   * Private, so a component can only come from builder().build(), which makes sure the Application
   * is set first.
   */
  private DaggerAppComponent(AppModule appModuleParam, StorageModule storageModuleParam,
      NetworkModule networkModuleParam, Application applicationParam) {

    initialize(appModuleParam, storageModuleParam, networkModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds an eight-entry map from each view model class to the provider that creates it;
   * MainActivityVm takes its factory's create() directly because no field holds it. The raw
   * (Provider) casts widen each typed provider to Provider<ViewModel> so all entries fit one map
   * type.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
      ) {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(8).put(ProfileViewModel.class, (Provider) profileViewModelProvider).put(LoginVm.class, (Provider) loginVmProvider).put(MainActivityVm.class, (Provider) MainActivityVm_Factory.create()).put(TransactionVm.class, (Provider) transactionVmProvider).put(PaymentViewModel.class, (Provider) paymentViewModelProvider).put(ChooseWayViewModel.class, (Provider) chooseWayViewModelProvider).put(StartWashViewModel.class, (Provider) startWashViewModelProvider).put(FilterViewModel.class, (Provider) filterViewModelProvider).build();
  }

  /**
   * Each call builds a new VmFactory around a newly built map, but the providers inside are the
   * component's own fields, so repositories reached through them stay shared.
   */
  private VmFactory vmFactory() {
    return new VmFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Order matters: each factory keeps the provider objects it is given, so a field must be
   * assigned before any later line passes it on; moving the Gson or OkHttp assignment below the
   * ApiService one, for example, would hand null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final StorageModule storageModuleParam,
      final NetworkModule networkModuleParam, final Application applicationParam) {
    this.provideActivityCounterProvider = DoubleCheck.provider(AppModule_ProvideActivityCounterFactory.create(appModuleParam));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam));
    // Built from the two cached providers above, so one Gson and one OkHttpClient back the single
    // ApiService.
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitBuilderFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    // Wraps the builder's Application as a provider so the context factory can take it like any
    // other dependency.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, applicationProvider));
    this.provideKeyStorageProvider = DoubleCheck.provider(StorageModule_ProvideKeyStorageFactory.create(storageModuleParam, provideContextProvider));
    // The concrete factory is unscoped; wrapping it in DoubleCheck on the next line makes every
    // consumer of IUserRepository share the first instance created, and the raw cast lets a
    // Provider<UserRepository> stand in for Provider<IUserRepository>. The same pattern repeats
    // for each repository below.
    this.userRepositoryProvider = UserRepository_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider);
    this.provideUserRepoProvider = DoubleCheck.provider((Provider) userRepositoryProvider);
    this.cityRepoProvider = CityRepo_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider);
    this.provideCityRepoProvider = DoubleCheck.provider((Provider) cityRepoProvider);
    this.promocodeRepoProvider = PromocodeRepo_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider);
    this.providePromocodeRepoProvider = DoubleCheck.provider((Provider) promocodeRepoProvider);
    this.provideFilterInteractorProvider = DoubleCheck.provider(StorageModule_ProvideFilterInteractorFactory.create(storageModuleParam, provideContextProvider));
    // View model providers are left unwrapped, so every get() constructs a new ProfileViewModel
    // over the shared repositories, storage and filter interactor.
    this.profileViewModelProvider = ProfileViewModel_Factory.create(provideUserRepoProvider, provideCityRepoProvider, providePromocodeRepoProvider, provideKeyStorageProvider, provideFilterInteractorProvider);
    this.authRepoProvider = AuthRepo_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider);
    this.provideAuthRepoProvider = DoubleCheck.provider((Provider) authRepoProvider);
    this.loginVmProvider = LoginVm_Factory.create(provideAuthRepoProvider, provideKeyStorageProvider, provideUserRepoProvider);
    // TransactionRepo is the only repository that also takes the filter interactor, the same
    // cached one used by ProfileViewModel and FilterViewModel.
    this.transactionRepoProvider = TransactionRepo_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider, provideFilterInteractorProvider);
    this.provideTransactionRepoProvider = DoubleCheck.provider((Provider) transactionRepoProvider);
    this.transactionVmProvider = TransactionVm_Factory.create(provideTransactionRepoProvider);
    this.paymentRepoProvider = PaymentRepo_Factory.create(provideRetrofitBuilderProvider, provideKeyStorageProvider);
    this.providePaymentRepoProvider = DoubleCheck.provider((Provider) paymentRepoProvider);
    this.paymentViewModelProvider = PaymentViewModel_Factory.create(providePaymentRepoProvider);
    // Takes storage before ApiService, the reverse of the other repository factories, matching
    // this factory's create parameters.
    this.washRepoProvider = WashRepo_Factory.create(provideKeyStorageProvider, provideRetrofitBuilderProvider);
    this.provideWashRepoProvider = DoubleCheck.provider((Provider) washRepoProvider);
    // ChooseWayViewModel and StartWashViewModel both receive the same cached IWashRepo.
    this.chooseWayViewModelProvider = ChooseWayViewModel_Factory.create(provideWashRepoProvider);
    this.startWashViewModelProvider = StartWashViewModel_Factory.create(provideWashRepoProvider);
    this.filterViewModelProvider = FilterViewModel_Factory.create(provideFilterInteractorProvider);
  }

  @Override
  public void inject(EcoApp ecoApp) {
    injectEcoApp(ecoApp);
  }

  @Override
  public void inject(VmFactoryWrapper vmFactoryWrapper) {
    // Hands the wrapper a freshly built VmFactory on every injection; see vmFactory.
    injectVmFactoryWrapper(vmFactoryWrapper);
  }

  @Override
  public void inject(AppLifecycleWrapper appLifecycleWrapper) {
    injectAppLifecycleWrapper(appLifecycleWrapper);
  }

  @Override
  public void inject(ViewSpecialOfferActivity viewSpecialOfferActivity) {
    injectViewSpecialOfferActivity(viewSpecialOfferActivity);
  }

  /**
   * This override and the other empty inject bodies below leave the instance unchanged; no
   * provider is touched.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(FilterFragment filterFragment) {
  }

  @Override
  public void inject(PaymentMethodFragment paymentMethodFragment) {
  }

  @Override
  public void inject(ViewDiscountFragment viewDiscountFragment) {
    injectViewDiscountFragment(viewDiscountFragment);
  }

  @Override
  public void inject(WashOnMapFragment washOnMapFragment) {
    injectWashOnMapFragment(washOnMapFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
  }

  @Override
  public void inject(QRScannerFragment qrScannerFragment) {
  }

  @Override
  public void inject(DiscountsFragment discountsFragment) {
    injectDiscountsFragment(discountsFragment);
  }

  @Override
  public void inject(MapFragment mapFragment) {
    injectMapFragment(mapFragment);
  }

  @Override
  public void inject(ChooseWayForStartingWashingFragment chooseWayForStartingWashingFragment) {
  }

  @Override
  public void inject(TransactionFragment transactionFragment) {
  }

  @Override
  public void inject(TerminalPickUpFragment terminalPickUpFragment) {
    injectTerminalPickUpFragment(terminalPickUpFragment);
  }

  /**
   * EcoApp and AppLifecycleWrapper read the same cached provider, so both hold one IAppLifecycle
   * object.
   */
  private EcoApp injectEcoApp(EcoApp instance) {
    EcoApp_MembersInjector.injectAppLifecycle(instance, provideActivityCounterProvider.get());
    return instance;
  }

  private VmFactoryWrapper injectVmFactoryWrapper(VmFactoryWrapper instance) {
    VmFactoryWrapper_MembersInjector.injectFactory(instance, vmFactory());
    return instance;
  }

  private AppLifecycleWrapper injectAppLifecycleWrapper(AppLifecycleWrapper instance) {
    AppLifecycleWrapper_MembersInjector.injectAppLifecycle(instance, provideActivityCounterProvider.get());
    return instance;
  }

  private ViewSpecialOfferActivity injectViewSpecialOfferActivity(ViewSpecialOfferActivity instance
      ) {
    ViewSpecialOfferActivity_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  /**
   * Each screen injector below fetches the storage interactor from the same cached provider, so
   * all screens see one instance per component.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private ViewDiscountFragment injectViewDiscountFragment(ViewDiscountFragment instance) {
    ViewDiscountFragment_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private WashOnMapFragment injectWashOnMapFragment(WashOnMapFragment instance) {
    WashOnMapFragment_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private DiscountsFragment injectDiscountsFragment(DiscountsFragment instance) {
    DiscountsFragment_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private MapFragment injectMapFragment(MapFragment instance) {
    MapFragment_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private TerminalPickUpFragment injectTerminalPickUpFragment(TerminalPickUpFragment instance) {
    TerminalPickUpFragment_MembersInjector.injectStorageInteractor(instance, provideKeyStorageProvider.get());
    return instance;
  }

  /**
   * Collects the one required input; the modules take no arguments and are created inside build().
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application app) {
      // Rejects null at once with a NullPointerException instead of failing later in build().
      this.application = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when application() was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build() creates new modules and a new component, so instances cached by DoubleCheck
      // are per component, not per process.
      return new DaggerAppComponent(new AppModule(), new StorageModule(), new NetworkModule(), application);
    }
  }
}
