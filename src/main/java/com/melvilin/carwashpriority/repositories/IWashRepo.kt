/*
 * Contract for starting a wash from a code, emitting one StartWashDomainModel.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.model.StartWashDomainModel
import io.reactivex.Single

/**
 *  Provides start wash operation.
 */
interface IWashRepo {
    fun startWash(code: String): Single<StartWashDomainModel>
}
