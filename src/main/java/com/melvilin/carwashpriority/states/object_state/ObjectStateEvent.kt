/*
 * Sealed event hierarchy: one subclass carries a token and integer id; None carries nothing.
 */
package com.melvilin.carwashpriority.states.object_state

sealed class ObjectStateEvent {

    class RequestObjectEvent(
        val token: String,
        val id: Int
    ): ObjectStateEvent()

    class None(): ObjectStateEvent()

}
