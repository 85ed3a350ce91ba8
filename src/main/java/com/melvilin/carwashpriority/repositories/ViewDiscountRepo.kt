/*
 * Marks a discount as viewed on the server and exposes the outcome as LiveData of DataState,
 * through a one-off NetworkBoundResource subclass built on each call.
 */
package com.melvilin.carwashpriority.repositories

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.models.SetDiscountViewedResponse
import com.melvilin.carwashpriority.network.DataState
import com.melvilin.carwashpriority.network.NetworkBoundResource
import com.melvilin.carwashpriority.network.RetrofitBuilder
import com.melvilin.carwashpriority.states.view_discounts_state.ViewDiscountStateView
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

object ViewDiscountRepo {

    fun setViewed(token: String, id: Int): LiveData<DataState<ViewDiscountStateView>> {
        return object : NetworkBoundResource<SetDiscountViewedResponse, ViewDiscountStateView>() {

            override fun handleApiSuccessResponse(
                response: ApiSuccessResponse<SetDiscountViewedResponse>
            ) {
                // The response body is wrapped in ViewDiscountStateView and posted as a data state
                // by setting result.value, which LiveData accepts only on the main thread.
                result.value = DataState.data(data = ViewDiscountStateView(response.body))
            }

            override fun createCall(): LiveData<GenericApiResponse<SetDiscountViewedResponse>> {
                // Uses the shared RetrofitBuilder service rather than an injected one, and passes
                // the token and id through unchanged.
                return RetrofitBuilder.apiService.setViewedDiscount(token, id)
            }

            /**
             * An error message reaching this override produces no extra state update here.
             */
            override fun onReturnError(errorMessage: String) {

            }

        }.asLiveData()
    }
}
