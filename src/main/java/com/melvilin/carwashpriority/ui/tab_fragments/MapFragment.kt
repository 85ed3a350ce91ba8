/*
 * Fragment declaring one storage interactor field for AppComponent to inject.
 */
package com.melvilin.carwashpriority.ui.tab_fragments

import androidx.fragment.app.Fragment
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import javax.inject.Inject

class MapFragment : Fragment() {
    @Inject
    lateinit var storageInteractor: IStorageInteractor
}
