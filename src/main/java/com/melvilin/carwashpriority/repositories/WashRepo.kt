/*
 * Starts a wash for a code using the stored token. The HTTP reply becomes a success flag plus an
 * optional server message taken from the error body.
 */
package com.melvilin.carwashpriority.repositories

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.model.StartWashDomainModel
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WashRepo @Inject constructor(
    private val storageInteractor: IStorageInteractor,
    private val apiService: ApiService
): IWashRepo {

    override fun startWash(code: String): Single<StartWashDomainModel> {
        // The 8-second timeout wraps only the startWash call, not the token lookup; exceeding it
        // fails the Single with a TimeoutException.
        return storageInteractor.getTokenSingle().flatMap {
            // The explicit type argument lets both branches yield StartWashDomainModel.
            apiService.startWash(it, code).map<StartWashDomainModel> { response ->
                val statusCode = response.code()
                // Only 200 and 201 count as success; for example, 204 or 400 goes to the failure
                // branch.
                if (statusCode in 200..201) {
                    StartWashDomainModel(true, null)
                } else {
                    StartWashDomainModel(
                        false,
                        getMessageFromErrorBody(
                            response.errorBody()?.string()
                        )
                    )
                }
            }.timeout(8L, TimeUnit.SECONDS)
        }
    }

    fun getMessageFromErrorBody(stringJson: String?): String {
        val jsonObject = Gson().fromJson(stringJson, JsonObject::class.java)
        // Gson returns null for a null or empty body, and get returns null for a missing msg
        // field; both cases give an empty string.
        return jsonObject?.get("msg")?.asString ?: ""
    }
}
