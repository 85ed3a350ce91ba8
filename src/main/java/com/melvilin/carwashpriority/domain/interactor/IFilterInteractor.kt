/*
 * Contract for saving, reading, default-checking and resetting the filter flags and date period,
 * each returned as a deferred Rx operation.
 */
package com.melvilin.carwashpriority.domain.interactor

import com.melvilin.carwashpriority.domain.model.FilterDomainModel

import io.reactivex.Completable
import io.reactivex.Single

interface IFilterInteractor {
    fun putValues(filter: FilterDomainModel): Completable
    fun getValues(
            dateAsString: Boolean = false
    ): Single<FilterDomainModel>

    fun filterIsDefault(): Single<Boolean>
    fun resetFilter(): Completable
}
