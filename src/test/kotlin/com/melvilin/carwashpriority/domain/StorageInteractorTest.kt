/*
 * Checks that StorageInteractor keeps the token with a "Bearer " prefix. It also checks that
 * reading a cleared token, or a city never saved, fails with the matching exception. Both the
 * Single and the blocking getters are checked.
 */
package com.melvilin.carwashpriority.domain

import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.domain.exceptions.CityNotFoundException
import com.melvilin.carwashpriority.domain.exceptions.TokenNotFoundException
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored session: the token's "Bearer " prefix, and the errors when nothing is stored. */
@RunWith(RobolectricTestRunner::class)
class StorageInteractorTest {

    @Test
    fun theTokenIsStoredAsABearerHeaderUntilCleared() {
        val storage = StorageInteractor(app)
        storage.saveToken("abc").blockingAwait()
        assertEquals("Bearer abc", storage.getTokenSingle().blockingGet())

        storage.clearStorage().blockingAwait()
        // The exception is used both as a value here and as a class below, so the Single's error
        // and the blocking throw are the same object.
        storage.getTokenSingle().test().assertError(TokenNotFoundException)
        assertThrows(TokenNotFoundException::class.java) { storage.getTokenBlocked() }
    }

    @Test
    fun noCityIsAnError() {
        val storage = StorageInteractor(app)
        // No city is saved in this test, so both getters fail rather than returning a default.
        storage.getCitySingle().test().assertError(CityNotFoundException)
        assertThrows(CityNotFoundException::class.java) { storage.getCityBlocked() }
    }
}
