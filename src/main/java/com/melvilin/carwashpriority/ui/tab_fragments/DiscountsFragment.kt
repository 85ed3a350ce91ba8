/*
 * Fragment with a single field, a storage interactor filled by AppComponent.inject.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import androidx.fragment.app.Fragment
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import javax.inject.Inject

class DiscountsFragment : Fragment() {
    @Inject
    lateinit var storageInteractor: IStorageInteractor
}
