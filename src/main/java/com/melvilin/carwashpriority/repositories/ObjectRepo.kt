/*
 * Fetches one object by id, or the full object list, from the API and delivers each reply to the
 * caller through LiveData as a view state. Each method builds a one-off NetworkBoundResource. Its
 * createCall supplies the Retrofit LiveData request, its handleApiSuccessResponse wraps the body
 * in a view state and posts it as data, and asLiveData returns the resulting stream. The caller's
 * token is passed straight through on every request.
 */
package com.melvilin.carwashpriority.repositories

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.network.DataState
import com.melvilin.carwashpriority.network.NetworkBoundResource
import com.melvilin.carwashpriority.network.RetrofitBuilder
import com.melvilin.carwashpriority.responses.ListObjectResponse
import com.melvilin.carwashpriority.responses.ObjectResponse
import com.melvilin.carwashpriority.states.object_state.ListObjectViewState
import com.melvilin.carwashpriority.states.object_state.ObjectViewState
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

object ObjectRepo {

    fun getObjectInfo(token: String, id: Int): LiveData<DataState<ObjectViewState>> {
        return object : NetworkBoundResource<ObjectResponse, ObjectViewState>() {

            override fun handleApiSuccessResponse(response: ApiSuccessResponse<ObjectResponse>) {
                // Setting result.value must happen on the main thread, as LiveData requires. The
                // first argument to DataState.data is left null, so only the view state carries
                // content.
                result.value = DataState.data(
                    null,
                    ObjectViewState(response.body)
                )
            }

            override fun createCall(): LiveData<GenericApiResponse<ObjectResponse>> {
                return RetrofitBuilder.apiService.getObjectById(token, "application/json", id)
            }

            /**
             * The error message is discarded here, and the list request below does the same.
             */
            override fun onReturnError(errorMessage: String) = Unit

        }.asLiveData()
    }

    fun getObjectList(token: String): LiveData<DataState<ListObjectViewState>> {
        return object : NetworkBoundResource<ListObjectResponse, ListObjectViewState>() {

            override fun handleApiSuccessResponse(response: ApiSuccessResponse<ListObjectResponse>) {
                result.value = DataState.data(
                    null,
                    ListObjectViewState(response.body)
                )
            }

            override fun createCall(): LiveData<GenericApiResponse<ListObjectResponse>> {
                return RetrofitBuilder.apiService.getAllObjects(token, "application/json")
            }

            override fun onReturnError(errorMessage: String) = Unit

        }.asLiveData()
    }
}
