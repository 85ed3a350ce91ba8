/*
 * Loads the signed-in user's profile and ends the session, reading the stored token before each
 * API call. getUserInfo fetches the profile and, when it names a city, fetches the city list and
 * saves that city's coordinates before passing the same response on. The response is then mapped
 * to a domain model or failed. logout calls the API and clears storage only after that call
 * completes.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.exceptions.NotValidUserInfoException
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.model.UserInfoDomainModel
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class UserRepository @Inject constructor(
    private val apiService: ApiService,
    private val storageInteractor: IStorageInteractor
) : IUserRepository {

    override fun getUserInfo(): Single<UserInfoDomainModel> {
        return storageInteractor.getTokenSingle()
            .flatMap {
                apiService.getUserInfo(it)
            }
            .flatMap { userInfoResponse ->
                val city = userInfoResponse.data?.city
                // A null or empty city skips both the city lookup and the save.
                if (city.isNullOrEmpty()) {
                    Single.just(userInfoResponse)
                } else {
                    // flatMapCompletable followed by toSingle keeps the profile response as the
                    // emitted value; if getCities or saveCity fails, the whole Single fails.
                    apiService.getCities().flatMapCompletable {
                        var latitude = 0.0
                        var longitude = 0.0
                        // Every entry is checked, so when several entries share the city name, the
                        // last one with two coordinates wins.
                        it.listCities?.forEach { model ->
                            if (model.city == city) {
                                if (!model.coordinates.isNullOrEmpty()) {
                                    model.coordinates?.let { coordinates ->
                                        if (coordinates.size == 2) {
                                            // The first value is taken as latitude and the second
                                            // as longitude.
                                            latitude = coordinates[0]
                                            longitude = coordinates[1]
                                        }
                                    }
                                }
                            }
                        }
                        // If no listed city matches or its coordinates are not exactly two values,
                        // the city is saved with 0.0, 0.0.
                        storageInteractor.saveCity(city, latitude, longitude)
                    }.toSingle { userInfoResponse }
                }
            }
            .map { response ->
                val data = response.data
                if (data?.balance != null) {
                    // The balance is converted with toInt and then integer-divided by 100, so
                    // 12345 becomes 123.
                    UserInfoDomainModel(
                        data.name,
                        data.phone,
                        data.balance.toInt() / 100,
                        data.city,
                        data.android_version
                    )
                } else {
                    // A missing data object or a null balance fails the Single with
                    // NotValidUserInfoException.
                    throw NotValidUserInfoException
                }
            }
            .doOnError {
                // The error is logged and still passed downstream.
                Timber.e(it)
            }
    }

    override fun logout(): Completable {
        // clearStorage runs only after the logout call completes, so stored data is kept if that
        // call errors.
        return storageInteractor.getTokenSingle().flatMapCompletable {
            apiService.logout(it)
        }.andThen(storageInteractor.clearStorage())
    }
}
