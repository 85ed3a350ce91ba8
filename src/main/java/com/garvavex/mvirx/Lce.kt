/*
 * Wraps a result as loading, content or error; an error keeps the packet class.
 */
package com.garvavex.mvirx

import com.melvilin.carwashpriority.mvirx.BaseError

sealed class Lce<T> {
    class Loading<T>() : Lce<T>()
    data class Content<T>(val packet: T) : Lce<T>()
    data class Error<T>(val packetClass: Class<T>, val error: BaseError? = null) : Lce<T>()
}
