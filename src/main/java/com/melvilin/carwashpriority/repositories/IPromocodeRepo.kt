/*
 * Contract for promocodes; applying one yields a single String result.
 */
package com.melvilin.carwashpriority.repositories

import io.reactivex.Single

/**
 *  Provides applying promocode.
 */
interface IPromocodeRepo {
    fun applyPromocode(code: String): Single<String>
}
