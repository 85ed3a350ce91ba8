/*
 * Sends a user report about an operation, with optional text and rating, and exposes the server's
 * answer as a ReportViewState through LiveData. The request is built inside a one-off
 * NetworkBoundResource: its success handler posts the body as data, and its error hook discards
 * the message.
 */
package com.melvilin.carwashpriority.repositories

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.network.DataState
import com.melvilin.carwashpriority.network.NetworkBoundResource
import com.melvilin.carwashpriority.network.RetrofitBuilder
import com.melvilin.carwashpriority.responses.ReportResponse
import com.melvilin.carwashpriority.states.report_state.ReportViewState
import com.melvilin.carwashpriority.utils.ApiSuccessResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse

object ReportRepo {

    fun sendReport(
        tokenApp: String,
        operationId: Int?,
        text: String?,
        rating: Double?,
    ): LiveData<DataState<ReportViewState>> {
        return object : NetworkBoundResource<ReportResponse, ReportViewState>() {

            override fun handleApiSuccessResponse(response: ApiSuccessResponse<ReportResponse>){
                result.value = DataState.data(
                    null,
                    ReportViewState(response.body)
                )
            }

            /**
             * A rating of 4.0 gives 8 half steps, so it is sent as the Int 4. A rating of 3.5
             * gives 7, so it is sent as the Double 3.5. A null rating fails the check and goes
             * through the Double overload as null.
             */
            override fun createCall(): LiveData<GenericApiResponse<ReportResponse>> {
                // An even number of half steps is sent as an integer rating
                return if (rating?.div(0.5)?.toInt()?.rem(2) == 0)
                    // The !! cannot throw here, because the check above only passes for a non-null
                    // rating.
                    RetrofitBuilder.apiService.sentReport(tokenApp, operationId, text, rating!!.toInt())
                else
                    RetrofitBuilder.apiService.sentReport(tokenApp, operationId, text, rating)
            }

            override fun onReturnError(errorMessage: String) = Unit

        }.asLiveData()
    }
}
