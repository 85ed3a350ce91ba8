/*
 * Fragment that declares just a storage interactor, which AppComponent injects when asked.
 */
package com.melvilin.carwashpriority.ui.qrfragment

import androidx.fragment.app.Fragment
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import javax.inject.Inject

class TerminalPickUpFragment : Fragment() {
    @Inject
    lateinit var storageInteractor: IStorageInteractor
}
