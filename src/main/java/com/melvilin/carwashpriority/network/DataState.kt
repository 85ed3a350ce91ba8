package com.melvilin.carwashpriority.network

/**
 * What a NetworkBoundResource delivers: the backend's answer as data, or an error message.
 */
class DataState<T>(
    val message: String? = null,
    val data: T? = null,
    val error: Boolean = false
) {
    companion object {
        fun <T> data(message: String? = null, data: T? = null): DataState<T> =
            DataState(message, data)

        /**
         * An error carries no data. data() leaves error false even when both arguments are null.
         */
        fun <T> error(message: String): DataState<T> = DataState(message, error = true)
    }
}
