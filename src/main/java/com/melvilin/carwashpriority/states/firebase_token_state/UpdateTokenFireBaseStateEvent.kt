/*
 * Sealed event hierarchy whose single subclass carries two non-null token strings.
 */
package com.melvilin.carwashpriority.states.firebase_token_state

sealed class UpdateTokenFireBaseStateEvent {

    class UpdateTokenEvent(
        val appToken: String,
        val firebaseToken: String,
    ): UpdateTokenFireBaseStateEvent()

}
