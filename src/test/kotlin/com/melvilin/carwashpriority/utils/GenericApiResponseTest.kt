/*
 * Plain JUnit tests check how GenericApiResponse.create sorts Retrofit responses and failed calls
 * into ApiSuccessResponse, ApiEmptyResponse and ApiOtherError.
 */
package com.melvilin.carwashpriority.utils

import java.io.IOException
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** How GenericApiResponse sorts the replies that the LiveData calls get. */
class GenericApiResponseTest {

    @Test
    fun successesWithABodyAreData() {
        assertEquals(ApiSuccessResponse("body"), GenericApiResponse.create(Response.success("body")))
    }

    @Test
    fun successesWithoutABodyOrWith204AreEmpty() {
        assertTrue(GenericApiResponse.create(Response.success<String>(null)) is ApiEmptyResponse)
        // A 204 counts as empty even when a body is present.
        assertTrue(GenericApiResponse.create(Response.success(204, "body")) is ApiEmptyResponse)
    }

    @Test
    fun errorsCarryTheErrorBodyElseTheStatusMessage() {
        assertEquals(
            ApiOtherError<String>("""{"msg":"no"}"""),
            GenericApiResponse.create(Response.error<String>(404, ResponseBody.create(null, """{"msg":"no"}""")))
        )
        // An empty error body falls back to the response message, which Retrofit's Response.error
        // sets to Response.error().
        assertEquals(
            ApiOtherError<String>("Response.error()"),
            GenericApiResponse.create(Response.error<String>(500, ResponseBody.create(null, "")))
        )
    }

    @Test
    fun failedCallsCarryTheirMessage() {
        assertEquals(ApiOtherError<String>("timeout"), GenericApiResponse.create<String>(IOException("timeout")))
        // An IOException without a message gives unknown error.
        assertEquals(ApiOtherError<String>("unknown error"), GenericApiResponse.create<String>(IOException()))
    }
}
