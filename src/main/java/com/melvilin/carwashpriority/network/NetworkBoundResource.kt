package com.melvilin.carwashpriority.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.melvilin.carwashpriority.utils.ApiEmptyResponse
import com.melvilin.carwashpriority.utils.ApiOtherError
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

/**
 * Runs one call from createCall: a success is handed to handleApiSuccessResponse, which sets
 * result; an empty reply or an error ends in an error state.
 */
abstract class NetworkBoundResource<ResponseObject, ViewStateType> {

    protected val result = MediatorLiveData<DataState<ViewStateType>>()

    abstract fun createCall(): LiveData<GenericApiResponse<ResponseObject>>

    abstract fun handleApiSuccessResponse(response: ApiSuccessResponse<ResponseObject>)

    abstract fun onReturnError(errorMessage: String)

    /**
     * The call starts when the returned LiveData gets its first active observer.
     */
    fun asLiveData(): LiveData<DataState<ViewStateType>> {
        // createCall runs on every asLiveData call, and each one adds another source to the same
        // result.
        val apiResponse = createCall()
        // The source is dropped on its first value, so only one response is ever handled.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> handleApiSuccessResponse(response)
                is ApiEmptyResponse -> onError("HTTP 204. Returned nothing.")
                is ApiOtherError -> onError(response.errorMessage)
            }
        }
        return result
    }

    private fun onError(errorMessage: String) {
        // onReturnError runs before result is set, so subclasses react before observers see the
        // error.
        onReturnError(errorMessage)
        result.value = DataState.error(errorMessage)
    }
}
