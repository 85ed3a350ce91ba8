/*
 * Contract for storing a token, a version string and a city with coordinates, offering
 * Single-based reads next to blocking ones that return the value directly, plus clearing
 * everything.
 */
package com.melvilin.carwashpriority.domain.interactor

import com.melvilin.carwashpriority.domain.model.CityDomainModel

import io.reactivex.Completable
import io.reactivex.Single

interface IStorageInteractor {
    fun clearStorage(): Completable

    fun saveToken(token: String): Completable
    fun saveVersion(version: String): Completable

    fun getTokenSingle(): Single<String>
    fun getTokenBlocked(): String
    fun getVersion(): String

    fun saveCity(city: String, lat: Double, lng: Double): Completable

    fun getCitySingle(): Single<CityDomainModel>
    fun getCityBlocked(): CityDomainModel
}
