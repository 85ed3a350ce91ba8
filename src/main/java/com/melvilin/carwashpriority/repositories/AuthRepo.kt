/*
 * Handles phone sign-in against the API. requestCode maps the response time into a domain model.
 * login pulls the token out of the reply and passes it to the storage interactor, so a token is
 * saved only after a nonempty one arrives.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import com.melvilin.carwashpriority.domain.model.CodeDomainModel
import com.melvilin.carwashpriority.network.ApiService
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject

/**
 *  Keeps authorization logic.
 */
class AuthRepo @Inject constructor(
    private val apiService: ApiService,
    private val storageInteractor: IStorageInteractor
) : IAuthRepo {

    override fun login(phone: String, code: String): Completable {
        return apiService.login(phone, code)
            .map {
                val token = it.responseData?.token
                // A null or empty token fails the stream, so saveToken is never reached and login
                // completes with an error.
                if (token.isNullOrEmpty()) {
                    throw IllegalStateException("Token not found")
                }

                return@map token
            }
            .flatMapCompletable { storageInteractor.saveToken(it) }
    }

    override fun requestCode(phone: String): Single<CodeDomainModel> {
        return apiService.requestCode(phone)
            .map {
                CodeDomainModel(it.time ?: throw IllegalStateException("Field with time is empty"))
            }
            .doOnError { Timber.e(it) }
    }
}
