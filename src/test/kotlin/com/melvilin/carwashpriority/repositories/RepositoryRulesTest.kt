/*
 * Checks rules the repositories apply to backend answers. City entries are mapped with fallbacks,
 * both in CityRepo's list and in the city UserRepository stores. WashRepo reads the msg field out
 * of error bodies. ReportRepo sends whole ratings as integers.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.apiService
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.await
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import com.melvilin.carwashpriority.domain.model.CityDomainModel
import com.melvilin.carwashpriority.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules the repositories apply to the backend's answers. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {

    @Test
    fun citiesWithoutANameOrACoordinatePairFallBackToZero() {
        // The server's city map is shared by every test in the sandbox, so the two added entries
        // are removed in finally.
        synchronized(Backend.server) {
            Backend.server.cities["Нигде"] = doubleArrayOf(1.0)
            Backend.server.cities[""] = doubleArrayOf(1.0, 2.0)
        }
        try {
            val storage = StorageInteractor(app)
            val cities = CityRepo(apiService(), storage).requestCities().blockingGet()
            // A single coordinate gives 0.0 for both. An empty name becomes "unnamed", and that
            // entry is expected last in the returned list.
            assertEquals(CityDomainModel("Нигде", 0.0, 0.0), cities.first { it.name == "Нигде" })
            assertEquals(CityDomainModel("unnamed", 0.0, 0.0), cities.last())

            val phone = signIn()
            synchronized(Backend.server) { Backend.user(phone).city = "Нигде" }
            // getUserInfo stores the user's city, and the same zero fallback applies to the stored
            // CityDomainModel.
            UserRepository(apiService(), storage).getUserInfo().blockingGet()
            assertEquals(CityDomainModel("Нигде", 0.0, 0.0), storage.getCityBlocked())
        } finally {
            synchronized(Backend.server) {
                Backend.server.cities.remove("Нигде")
                Backend.server.cities.remove("")
            }
        }
    }

    @Test
    fun washErrorsTakeTheMessageFromTheErrorBody() {
        val wash = WashRepo(StorageInteractor(app), apiService())
        // The msg value is returned when present; a body without msg, an empty body and null all
        // give an empty string.
        assertEquals("Терминал занят", wash.getMessageFromErrorBody("""{"msg":"Терминал занят"}"""))
        assertEquals("", wash.getMessageFromErrorBody("{}"))
        assertEquals("", wash.getMessageFromErrorBody(""))
        assertEquals("", wash.getMessageFromErrorBody(null))
    }

    @Test
    fun wholeRatingsAreSentAsIntegers() {
        val phone = signIn()
        val token = StorageInteractor(app).getTokenBlocked()
        // A rating of 4.0 reaches the backend as "4", while 4.5 keeps its fraction.
        ReportRepo.sendReport(token, 1, null, 4.0).await()
        ReportRepo.sendReport(token, 1, null, 4.5).await()

        val ratings = synchronized(Backend.server) {
            Backend.server.reports.filter { it["phone"] == phone }.map { it["rating"] }
        }
        assertEquals(listOf("4", "4.5"), ratings)
    }
}
