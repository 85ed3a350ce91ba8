/*
 * Sends a Firebase token to the backend together with the app token, using the
 * NetworkBoundResource flow. createCall builds the request. A successful reply becomes an
 * UpdateTokenFireBaseViewState, which is published as data on the LiveData that updateToken
 * returns.
 */
package com.melvilin.carwashpriority.repositories

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.network.DataState
import com.melvilin.carwashpriority.network.NetworkBoundResource
import com.melvilin.carwashpriority.network.RetrofitBuilder
import com.melvilin.carwashpriority.responses.UpdateTokenResponse
import com.melvilin.carwashpriority.states.firebase_token_state.UpdateTokenFireBaseViewState
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

object FirebaseTokenRepo {
    fun updateToken(appToken: String, fireBaseToken: String)
            : LiveData<DataState<UpdateTokenFireBaseViewState>> {
        return object : NetworkBoundResource<
                UpdateTokenResponse,
                UpdateTokenFireBaseViewState
                >() {
            override fun handleApiSuccessResponse(response: ApiSuccessResponse<UpdateTokenResponse>) {
                // Assigning value directly is something LiveData permits only on the main thread,
                // so this success handler depends on being called there.
                result.value = DataState.data(
                    data = UpdateTokenFireBaseViewState(
                        updateTokenResponse = response.body
                    )
                )
            }

            override fun createCall(): LiveData<GenericApiResponse<UpdateTokenResponse>> {
                // Named arguments bind appToken to token and fireBaseToken to firebaseToken, so
                // the two strings cannot be swapped by position.
                return RetrofitBuilder.apiService.sendTokenToServer(
                    token = appToken,
                    firebaseToken = fireBaseToken
                )
            }

            override fun onReturnError(errorMessage: String) {

            }
        }.asLiveData()
    }
}
