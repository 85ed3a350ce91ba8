/*
 * Turns a Retrofit Response or a thrown error into one of three result types that callers can
 * match exhaustively: success with a body, empty, or an error carrying a message. For non-2xx
 * responses the message comes from the error body, falling back to the HTTP status message.
 */
package com.melvilin.carwashpriority.utils

import retrofit2.Response

sealed class GenericApiResponse<T> {

    companion object {

        /**
         * Thrown errors such as network failures become ApiOtherError, with a fallback text when
         * the exception carries no message.
         */
        fun <T> create(error: Throwable): ApiOtherError<T> {
            return ApiOtherError(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): GenericApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    if (response.code() == 401) {
                        ApiOtherError("401 unauthorized. Token may be invalid")
                    } else {
                        ApiSuccessResponse(body)
                    }
                }
            } else {
                // Reading the error body consumes its stream, so it is read only once, here.
                val errorMessage = response.errorBody()?.string()
                val message = if (errorMessage.isNullOrEmpty()) {
                    response.message()
                } else {
                    errorMessage
                }
                ApiOtherError(message ?: "unknown error")
            }
        }
    }
}

class ApiEmptyResponse<T> : GenericApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : GenericApiResponse<T>()

data class ApiOtherError<T>(val errorMessage: String) : GenericApiResponse<T>()
