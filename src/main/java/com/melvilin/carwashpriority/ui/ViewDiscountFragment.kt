/*
 * Fragment declaring only a storage interactor, which AppComponent's matching inject call fills.
 */
package com.melvilin.carwashpriority.ui

import androidx.fragment.app.Fragment
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import javax.inject.Inject

class ViewDiscountFragment : Fragment() {
    @Inject
    lateinit var storageInteractor: IStorageInteractor
}
