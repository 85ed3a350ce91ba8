/*
 * Binds each repository interface to its concrete class, so consumers depend only on the
 * interfaces. Each @Binds method is abstract and Dagger builds the implementation itself. Every
 * listed class must therefore be obtainable by Dagger, and @Singleton gives one shared instance
 * per component.
 */
package com.melvilin.carwashpriority.di.module

import com.melvilin.carwashpriority.repositories.AuthRepo
import com.melvilin.carwashpriority.repositories.CityRepo
import com.melvilin.carwashpriority.repositories.IAuthRepo
import com.melvilin.carwashpriority.repositories.ICityRepo
import com.melvilin.carwashpriority.repositories.IPaymentRepo
import com.melvilin.carwashpriority.repositories.IPromocodeRepo
import com.melvilin.carwashpriority.repositories.ITransactionRepo
import com.melvilin.carwashpriority.repositories.IUserRepository
import com.melvilin.carwashpriority.repositories.IWashRepo
import com.melvilin.carwashpriority.repositories.PaymentRepo
import com.melvilin.carwashpriority.repositories.PromocodeRepo
import com.melvilin.carwashpriority.repositories.TransactionRepo
import com.melvilin.carwashpriority.repositories.UserRepository
import com.melvilin.carwashpriority.repositories.WashRepo
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RepositoryModule {


    /**
     * Binding a second implementation to any of these interfaces in the same component is a
     * duplicate-binding error at compile time. To change which class serves an interface, change
     * the parameter type here.
     */
    @Binds
    @Singleton
    abstract fun provideAuthRepo(authRepo: AuthRepo): IAuthRepo

    @Binds
    @Singleton
    abstract fun provideUserRepo(userRepo: UserRepository): IUserRepository

    @Binds
    @Singleton
    abstract fun provideCityRepo(cityRepo: CityRepo): ICityRepo

    @Binds
    @Singleton
    abstract fun provideTransactionRepo(transactionRepo: TransactionRepo): ITransactionRepo

    @Binds
    @Singleton
    abstract fun providePromocodeRepo(promocodeRepo: PromocodeRepo): IPromocodeRepo

    @Binds
    @Singleton
    abstract fun providePaymentRepo(paymentRepo: PaymentRepo): IPaymentRepo

    @Binds
    @Singleton
    abstract fun provideWashRepo(washRepo: WashRepo): IWashRepo


}
