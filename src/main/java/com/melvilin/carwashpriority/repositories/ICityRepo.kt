package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.model.CityDomainModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 *  Provides getting cities and setting current city.
 */
interface ICityRepo {
    /**
     * Fails instead of emitting an empty list.
     */
    fun requestCities(): Single<List<CityDomainModel>>
    fun setCurrentCity(city: String): Completable
}
