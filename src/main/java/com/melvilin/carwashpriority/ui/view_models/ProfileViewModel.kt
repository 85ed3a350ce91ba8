/*
 * Turns profile screen events into streams of Lce items from the user, city and promo code
 * repositories and the storage and filter interactors, then folds those items into
 * ProfileViewState. One-off actions, such as the promo code dialog, the city picker and the jump
 * to login, are pushed to viewEffects while results are mapped. Repository streams end with
 * withErrors, so a failure arrives as one Error item and does not end the event stream. Calls that
 * show progress start with a Loading item; the city list and the filter check emit none.
 */
package com.melvilin.carwashpriority.ui.view_models

import com.garvavex.mvirx.Lce
import com.garvavex.mvirx.mapLceContent
import com.garvavex.mvirx.mapResult
import com.melvilin.carwashpriority.domain.exceptions.TokenNotFoundException
import com.melvilin.carwashpriority.domain.interactor.IFilterInteractor
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.mvirx.BaseError
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.mvirx.BaseResult
import com.melvilin.carwashpriority.mvirx.EmptyResult
import com.melvilin.carwashpriority.repositories.ICityRepo
import com.melvilin.carwashpriority.repositories.IPromocodeRepo
import com.melvilin.carwashpriority.repositories.IUserRepository
import com.melvilin.carwashpriority.ui.base.EcoViewModel
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragmentError
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragmentEvent
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragmentResult
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileFragmentViewEffect
import com.melvilin.carwashpriority.ui.profile_fragments.ProfileViewState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileViewModel @Inject constructor(
    private val userRepository: IUserRepository,
    private val cityRepository: ICityRepo,
    private val promocodeRepository: IPromocodeRepo,
    private val storageInteractor: IStorageInteractor,
    private val filterInteractor: IFilterInteractor
) : EcoViewModel<ProfileViewState>() {

    /**
     * Returns a new ProfileViewState with its defaults each time it is read.
     */
    override val viewStateScheme: ProfileViewState
        get() = ProfileViewState()

    /**
     * For GetUserInfoEvent, user info and the filter check run side by side, and their items are
     * reduced in the order they arrive.
     */
    override fun handleEvent(event: BaseEvent): Observable<Lce<out BaseResult>> = when (event) {
        is ProfileFragmentEvent.GetUserInfoEvent -> Observable.merge(getUserInfo(), checkFilter())
        is ProfileFragmentEvent.SetFilterEvent -> checkFilter()
        is ProfileFragmentEvent.PromocodeTextChanged -> event.mapResult {
            // The apply button is enabled only for text with a non-space character: null or "  "
            // gives false, and "A1" gives true.
            PromocodeTextResult(!it.text.isNullOrBlank())
        }
        // The balance is loaded again after the code is applied, since a code can change it.
        is ProfileFragmentEvent.ApplyPromocodeEvent -> promocodeRepository.applyPromocode(event.code)
            .subscribeOn(Schedulers.io())
            .mapLceContent {
                viewEffects.accept(ProfileFragmentViewEffect.ShowDialogViewEffect(it))
                // Clears the loading flag. The user info request that follows sets it again, and
                // it runs even after a failed apply, because withErrors completes the stream after
                // its Error item.
                ProfileFragmentResult.UpToBalanceResult()
            }
            .withErrors()
            .startWith(Lce.Loading())
            .concatWith(getUserInfo())
        is ProfileFragmentEvent.GetCitiesInfoEvent -> cityRepository.requestCities()
            .subscribeOn(Schedulers.io())
            .mapLceContent {
                // The picker receives the city list and the city now shown, read from the view
                // state at mapping time.
                viewEffects.accept(
                    ProfileFragmentViewEffect.ChooseCityViewEffect(it, viewStateValue.cityName)
                )
                EmptyResult
            }
            .withErrors()
        // The city is stored only after the backend accepted it.
        is ProfileFragmentEvent.SetCurrentCityEvent -> cityRepository.setCurrentCity(event.city)
            .andThen(storageInteractor.saveCity(event.city, event.lat, event.long))
            .subscribeOn(Schedulers.io())
            .mapLceContent { ProfileFragmentResult.SetCurrentCityResult(event.city) }
            .withErrors()
            .startWith(Lce.Loading())
        is ProfileFragmentEvent.LogoutEvent -> userRepository.logout()
            .subscribeOn(Schedulers.io())
            .mapLceContent {
                // Login opens here only after the backend logout succeeds. A failed logout yields
                // an Error item instead, and onErrorResult opens login only when the token was
                // missing.
                viewEffects.accept(ProfileFragmentViewEffect.NavigateToLoginActivity)
                ProfileFragmentResult.LogoutResult
            }
            .withErrors()
            .startWith(Lce.Loading())
        else -> super.handleEvent(event)
    }

    /**
     * Shared by the user info event and the promo code flow. It shows progress, then maps the
     * domain model into the result that the reducer stores.
     */
    private fun getUserInfo(): Observable<Lce<out BaseResult>> = userRepository.getUserInfo()
        .subscribeOn(Schedulers.io())
        .mapLceContent {
            // The balance becomes text as it is, so 150 becomes "150". Null name, version or phone
            // are passed on unchanged to the reducer.
            ProfileFragmentResult.GetUserInfoResult(
                balanceRub = it.balance.toString(),
                city = it.city,
                name = it.name,
                version = it.android_version,
                phone = it.phone
            )
        }
        .withErrors()
        .startWith(Lce.Loading())

    /**
     * Reports whether the stored filter is the default one; it runs on GetUserInfoEvent and
     * SetFilterEvent.
     */
    private fun checkFilter(): Observable<Lce<out BaseResult>> = filterInteractor.filterIsDefault()
        .subscribeOn(Schedulers.io())
        .mapLceContent { FilterIsDefaultResult(it) }
        .withErrors()

    private fun Observable<Lce<out BaseResult>>.withErrors(): Observable<Lce<out BaseResult>> =
        onErrorReturn {
            // Every error carries EmptyResult as its result class. Only TokenNotFoundException is
            // told apart; every other error becomes UnknownError.
            Lce.Error(
                EmptyResult::class.java,
                if (it is TokenNotFoundException) ProfileFragmentError.TokenNotFoundError
                else ProfileFragmentError.UnknownError
            )
        }

    /**
     * The flag is cleared by the user info, city, promo code and logout results and by any error,
     * but not by the button or filter results.
     */
    override fun onLoadingResult(vs: ProfileViewState): ProfileViewState = vs.copy(isLoading = true)

    /**
     * Null name, version and phone become empty strings, while the city stays null. Other result
     * types fall through to the base class.
     */
    override fun onContentResult(vs: ProfileViewState, result: BaseResult): ProfileViewState =
        when (result) {
            is ProfileFragmentResult.GetUserInfoResult -> vs.copy(
                isLoading = false,
                balanceRub = result.balanceRub,
                cityName = result.city,
                name = result.name.orEmpty(),
                version = result.version.orEmpty(),
                phone = result.phone.orEmpty()
            )
            is ProfileFragmentResult.SetCurrentCityResult ->
                vs.copy(isLoading = false, cityName = result.currentCity)
            is ProfileFragmentResult.UpToBalanceResult,
            is ProfileFragmentResult.LogoutResult -> vs.copy(isLoading = false)
            is PromocodeTextResult -> vs.copy(promocodeButtonEnable = result.buttonEnable)
            is FilterIsDefaultResult -> vs.copy(filterIsDefault = result.isDefault)
            else -> super.onContentResult(vs, result)
        }

    /**
     * Without a token the session is over, so the login screen opens.
     */
    override fun <T : BaseResult> onErrorResult(
        vs: ProfileViewState,
        resultClass: Class<T>,
        error: BaseError?
    ): ProfileViewState {
        if (error is ProfileFragmentError.TokenNotFoundError) {
            viewEffects.accept(ProfileFragmentViewEffect.NavigateToLoginActivity)
        }
        // Every error, a missing token included, only clears the loading flag in the state.
        return vs.copy(isLoading = false)
    }

    /**
     * Private result types that carry the button and filter flags, read only by this view model's
     * reducer.
     */
    private class PromocodeTextResult(val buttonEnable: Boolean) : BaseResult()

    private class FilterIsDefaultResult(val isDefault: Boolean) : BaseResult()
}
