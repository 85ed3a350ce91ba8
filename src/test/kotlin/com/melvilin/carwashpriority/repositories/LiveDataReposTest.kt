/*
 * Calls each LiveData-returning repository against the test backend with a signed-in user's Bearer
 * token. Each result is read with await, which observes forever and runs the main looper until a
 * value is posted. It then checks the backend's records for the calls' side effects.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.Backend
import com.melvilin.carwashpriority.app
import com.melvilin.carwashpriority.await
import com.melvilin.carwashpriority.domain.interactor.StorageInteractor
import com.melvilin.carwashpriority.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend calls offered as LiveData. */
@RunWith(RobolectricTestRunner::class)
class LiveDataReposTest {

    @Test
    fun eachCallReturnsTheBackendsAnswerOrAnError() {
        val phone = signIn()
        val token = StorageInteractor(app).getTokenBlocked()

        // A known discount id yields parsed data. The unknown id 99 yields error set and data null
        // rather than a throw.
        assertEquals("Скидка 10% на мойку", DiscountRepo.getDiscount(1, token).await().data!!.discountResponse!!.title)
        val missing = DiscountRepo.getDiscount(99, token).await()
        assertTrue(missing.error && missing.data == null)

        assertEquals("Просмотрено", ViewDiscountRepo.setViewed(token, 1).await().data!!.response!!.msg)
        assertEquals("пр. Мира, 5", ObjectRepo.getObjectInfo(token, 2).await().data!!.objectResponse!!.address)
        assertEquals(2, ObjectRepo.getObjectList(token).await().data!!.listObjectResponse!!.objects!!.size)
        assertEquals("Токен сохранен", FirebaseTokenRepo.updateToken(token, "fcm-1").await().data!!.updateTokenResponse!!.msg)
        assertEquals("Спасибо за отзыв", ReportRepo.sendReport(token, 3, "Чисто", null).await().data!!.reportResponse!!.msg)

        // The backend's user and report data are read under its lock, the same lock the test
        // helpers use when touching it.
        synchronized(Backend.server) {
            assertEquals(setOf(1), Backend.user(phone).viewedOffers)
            assertEquals("fcm-1", Backend.user(phone).pushToken)
            assertEquals("Чисто", Backend.server.reports.last { it["phone"] == phone }["text"])
        }
        // A token the backend does not know yields an error result.
        assertTrue(ObjectRepo.getObjectList("Bearer wrong").await().error)
    }
}
