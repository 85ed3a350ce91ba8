/*
 * Holds one mutable, nullable object response that defaults to null.
 */
package com.melvilin.carwashpriority.states.object_state

import com.melvilin.carwashpriority.responses.ObjectResponse

data class ObjectViewState(
    var objectResponse: ObjectResponse? = null
)
