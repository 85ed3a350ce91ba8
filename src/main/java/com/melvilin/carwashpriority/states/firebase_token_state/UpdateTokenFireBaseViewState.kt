/*
 * Data class holding one mutable, nullable update-token response, null unless assigned.
 */
package com.melvilin.carwashpriority.states.firebase_token_state

import com.melvilin.carwashpriority.responses.UpdateTokenResponse

data class UpdateTokenFireBaseViewState(
    var updateTokenResponse: UpdateTokenResponse? = null,
)
