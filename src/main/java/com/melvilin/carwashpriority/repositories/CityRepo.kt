/*
 * Fetches the city list and maps it to domain models. It sets the current city by first reading
 * the stored token, then sending that token with the chosen city. requestCities fails on an empty
 * list but keeps bad entries by filling in defaults.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.model.CityDomainModel
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 *  Loads cities and sets the current city.
 */
class CityRepo @Inject constructor(
    private val apiService: ApiService,
    private val storageInteractor: IStorageInteractor
) : ICityRepo {

    override fun requestCities(): Single<List<CityDomainModel>> {
        return apiService.getCities()
            .map {
                if (it.listCities.isNullOrEmpty()) {
                    throw IllegalStateException("City List is empty")
                }

                it.listCities
            }
            .map { listCityModel ->
                return@map listCityModel.map { model ->
                    if (model.city.isNullOrEmpty()) {
                        // A city with no name still produces an entry, named "unnamed" with both
                        // coordinates 0.0, so the result has as many entries as the response.
                        return@map CityDomainModel("unnamed", 0.0, 0.0)
                    }

                    // Coordinates are kept only when exactly two values exist; for example, [1.0]
                    // or a three-value list becomes [0.0, 0.0].
                    val coordinates =
                        if (!(model.coordinates.isNullOrEmpty()
                                    || model.coordinates.size != 2)
                        ) model.coordinates else listOf(0.0, 0.0)

                    CityDomainModel(
                        model.city,
                        coordinates[0],
                        coordinates[1]
                    )
                }
            }
    }

    override fun setCurrentCity(city: String): Completable {
        return storageInteractor.getTokenSingle()
            .flatMapCompletable { apiService.setCity(it, city) }
    }
}
