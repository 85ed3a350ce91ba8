/*
 * Applies a promo code for the current user. The stored app token is read first and sent along
 * with the code, and only the server's message text reaches the caller.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Single
import javax.inject.Inject

class PromocodeRepo @Inject constructor(
    private val apiService: ApiService,
    private val storageInteractor: IStorageInteractor
) : IPromocodeRepo {
    override fun applyPromocode(code: String): Single<String> {
        return storageInteractor.getTokenSingle()
            .flatMap {
                apiService.applyPromocode(
                    code = code,
                    token_app = it
                )
            }.map { it.msg }
    }
}
