/*
 * Loads one special offer by id through the NetworkBoundResource flow. createCall sends the
 * request with the caller's token. A successful response is wrapped in a DiscountViewState and
 * published as data on the returned LiveData.
 */
package com.melvilin.carwashpriority.repositories

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.network.DataState
import com.melvilin.carwashpriority.network.NetworkBoundResource
import com.melvilin.carwashpriority.network.RetrofitBuilder
import com.melvilin.carwashpriority.responses.DiscountResponse
import com.melvilin.carwashpriority.states.discount_state.DiscountViewState
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

object DiscountRepo {

  fun getDiscount(discountID: Int, token: String)
      : LiveData<DataState<DiscountViewState>> {
    return object : NetworkBoundResource<
        DiscountResponse,
        DiscountViewState>() {
      override fun handleApiSuccessResponse(response: ApiSuccessResponse<DiscountResponse>) {
        // Assigning result.value is allowed by LiveData only on the main thread.
        result.value = DataState.data(
          data = DiscountViewState(
            discountResponse = response.body
          )
        )
      }

      /**
       * The base class calls this to start the request; the token and id come from getDiscount's
       * parameters.
       */
      override fun createCall(): LiveData<GenericApiResponse<DiscountResponse>> {
        return RetrofitBuilder.apiService.getSpecialOfferById(
              token = token,
              id = discountID)
      }

      override fun onReturnError(errorMessage: String) {

      }

    }.asLiveData()
  }
}
