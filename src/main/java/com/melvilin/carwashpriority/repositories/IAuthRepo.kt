/*
 * Contract for phone sign-in, implemented by AuthRepo over the API and token storage.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.model.CodeDomainModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 *  Provides requestCode, login operations.
 */
interface IAuthRepo {
    fun requestCode(phone: String): Single<CodeDomainModel>
    fun login(phone: String, code: String): Completable
}
