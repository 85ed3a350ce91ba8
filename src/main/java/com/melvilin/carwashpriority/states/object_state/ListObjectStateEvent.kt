/*
 * Sealed event hierarchy: one subclass carries a token string, None carries nothing.
 */
package com.melvilin.carwashpriority.states.object_state

sealed class ListObjectStateEvent {

    class RequestAllObjectEvent(
        val token: String
    ): ListObjectStateEvent()

    class None(): ListObjectStateEvent()

}
