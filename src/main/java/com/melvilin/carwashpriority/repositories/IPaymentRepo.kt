/*
 * Contract for payments. Every call returns an RxJava Single, and the minimum replenish arrives as
 * an Int paired with a nullable String.
 */
package com.melvilin.carwashpriority.repositories

import io.reactivex.Single

/**
 *  Provides getting minimum replenish sum and payments.
 */
interface IPaymentRepo {
    fun getMinReplenish(): Single<Pair<Int, String?>>
    fun requestPaymentHtml(money: Int, data: List<String>): Single<String>
    fun requestPaymentYooMoney(
        money: Int,
        email: String,
        paymentToken: String
    ): Single<String>
}
