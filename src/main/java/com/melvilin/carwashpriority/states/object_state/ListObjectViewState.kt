/*
 * Holds one mutable, nullable list-object response that defaults to null.
 */
package com.melvilin.carwashpriority.states.object_state

import com.melvilin.carwashpriority.responses.ListObjectResponse

data class ListObjectViewState(
    var listObjectResponse: ListObjectResponse? = null
)
