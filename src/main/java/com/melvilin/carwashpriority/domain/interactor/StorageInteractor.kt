/*
 * Saves an auth token, a version string and a chosen city with its coordinates in one private
 * SharedPreferences file, and reads them back. Writes run inside Rx Completables. They go through
 * a shared, lazily opened editor that each write applies and then drops. Reads come as Singles or
 * as direct calls, and they throw a domain exception when the key is missing.
 */
package com.melvilin.carwashpriority.domain.interactor

import android.content.Context
import android.content.SharedPreferences
import com.melvilin.carwashpriority.domain.exceptions.CityNotFoundException
import com.melvilin.carwashpriority.domain.exceptions.TokenNotFoundException
import com.melvilin.carwashpriority.domain.exceptions.VersionNotFoundException
import com.melvilin.carwashpriority.domain.model.CityDomainModel
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class StorageInteractor
@Inject constructor(
    private val context: Context
) : IStorageInteractor {

    // Shared by the write methods. getEditor creates it on demand, and each write sets it back to
    // null after apply so the next write starts a fresh edit.
    private var editor: SharedPreferences.Editor? = null
    // Opened once by getPreferences and then reused for every read and write.
    private var prefs: SharedPreferences? = null

    override fun saveToken(token: String): Completable =
        Completable.fromAction {
            // The prefix is stored with the value, so both token getters return it in that form.
            // For example, "abc" is read back as "Bearer abc".
            getEditor()?.putString(TOKEN_KEY, "Bearer $token")
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so reads after completion see the new value.
            editor?.apply()
            editor = null
        }

    override fun saveVersion(version: String): Completable =
        Completable.fromAction {
            getEditor()?.putString(VERSION_KEY, version)
            editor?.apply()
            editor = null
        }

    override fun saveCity(city: String, lat: Double, lng: Double): Completable =
        Completable.fromAction {
            // All three puts use the same cached editor and are committed together by the single
            // apply below.
            getEditor()?.putString(CITY_KEY, city)
            // Coordinates are narrowed to Float, so the Double read back keeps only float
            // precision.
            getEditor()?.putFloat(CITY_LAT_KEY, lat.toFloat())
            getEditor()?.putFloat(CITY_LONG_KEY, lng.toFloat())
            editor?.apply()
            editor = null
        }

    override fun getCitySingle(): Single<CityDomainModel> =
        Single.fromCallable {
            // Only a missing name raises CityNotFoundException. Missing coordinates quietly
            // default to 0.0.
            val name = getPreferences()?.getString(CITY_KEY, null)
            val lat = getPreferences()?.getFloat(CITY_LAT_KEY, 0F) ?: 0F
            val lon = getPreferences()?.getFloat(CITY_LONG_KEY, 0F) ?: 0F
            name?.let {
                CityDomainModel(it, lat.toDouble(), lon.toDouble())
            } ?: run {
                throw CityNotFoundException
            }
        }

    // Same lookup as getCitySingle, but it runs at once on the caller's thread instead of inside a
    // Single.
    override fun getCityBlocked(): CityDomainModel {
        val name = getPreferences()?.getString(CITY_KEY, null)
        val lat = getPreferences()?.getFloat(CITY_LAT_KEY, 0F) ?: 0F
        val lon = getPreferences()?.getFloat(CITY_LONG_KEY, 0F) ?: 0F
        return name?.let {
            CityDomainModel(it, lat.toDouble(), lon.toDouble())
        } ?: run {
            throw CityNotFoundException
        }
    }

    // Throws TokenNotFoundException when no token has been saved or after clearStorage.
    override fun getTokenBlocked(): String =
        getPreferences()?.getString(TOKEN_KEY, null) ?: run {
            throw TokenNotFoundException
        }

    override fun getTokenSingle(): Single<String> =
        Single.fromCallable {
            getPreferences()?.getString(TOKEN_KEY, null) ?: run {
                throw TokenNotFoundException
            }
        }

    override fun getVersion(): String =
        getPreferences()?.getString(VERSION_KEY, null) ?: run {
            throw VersionNotFoundException
        }

    override fun clearStorage(): Completable =
        Completable.fromAction {
            // Removes every key in this file, including the token, the version and the city.
            getEditor()?.clear()
            editor?.apply()
            editor = null
        }


    private fun getPreferences(): SharedPreferences? {
        if (prefs == null) {
            prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
        }
        return prefs
    }

    // Returns any edit already in progress, which lets consecutive puts share one editor until it
    // is applied and reset.
    private fun getEditor(): SharedPreferences.Editor? {
        if (editor == null) {
            editor = getPreferences()?.edit()
        }
        return editor
    }

    companion object {
        private const val STORAGE_NAME = "com.melvilin.carwashpriority.storage"

        private const val TOKEN_KEY = "com.melvilin.carwashpriority.storage.token"
        private const val VERSION_KEY = "com.melvilin.carwashpriority.storage.version"
        private const val CITY_KEY = "com.melvilin.carwashpriority.storage.city"
        private const val CITY_LAT_KEY = "com.melvilin.carwashpriority.storage.lat"
        private const val CITY_LONG_KEY = "com.melvilin.carwashpriority.storage.long"
    }
}
