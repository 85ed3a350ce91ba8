/*
 * Builds payment requests after reading the stored app token. It loads the minimum top-up together
 * with the user's email, or asks the server for a payment page URL. Each method chains the token
 * Single into one API call and maps the reply down to the single value it needs.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Single
import javax.inject.Inject

class PaymentRepo @Inject constructor(
    private val apiService: ApiService,
    private val storageInteractor: IStorageInteractor
) : IPaymentRepo {

    /**
     * The email in the pair is null when the user info reply has no data block.
     */
    override fun getMinReplenish(): Single<Pair<Int, String?>> {
        return storageInteractor.getTokenSingle()
            .flatMap { apiService.getUserInfo(it) }
            .map { Pair(it.minReplenish, it.data?.email) }
    }

    override fun requestPaymentHtml(
        money: Int,
        data: List<String>
    ): Single<String> {
        // data must hold at least three entries, or indexing throws once the flatMap runs. Entries
        // 0 and 1 fill the same arguments that requestPaymentYooMoney fills with email and payment
        // token.
        return storageInteractor.getTokenSingle()
            .flatMap {
                apiService.getUrl(
                    it,
                    money,
                    data[0],
                    data[1],
                    false,
                    data[2] ?: "card"

                )
            }
            .map { it.data.url }
    }

    override fun requestPaymentYooMoney(money: Int, email: String, paymentToken: String): Single<String> {
        return storageInteractor.getTokenSingle()
            .flatMap {
                // This uses the same endpoint as requestPaymentHtml but passes an empty string as
                // the last argument.
                apiService.getUrl(
                    it,
                    money,
                    email,
                    paymentToken,
                    false,
                    ""
                )
            }
            .map { it.data.url }
    }
}
