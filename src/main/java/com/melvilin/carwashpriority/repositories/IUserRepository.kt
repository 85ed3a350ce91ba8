/*
 * Contract for user session calls: logout completes without a value, and getUserInfo emits one
 * UserInfoDomainModel.
 */
package com.melvilin.carwashpriority.repositories

import com.melvilin.carwashpriority.domain.model.UserInfoDomainModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 *  Provides logout, getUserInfo operations.
 */
interface IUserRepository {
    fun logout(): Completable
    fun getUserInfo(): Single<UserInfoDomainModel>
}
