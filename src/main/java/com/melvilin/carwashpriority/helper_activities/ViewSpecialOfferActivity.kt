/*
 * Activity that declares only a storage interactor field, which AppComponent.inject fills when it
 * is called for this activity.
 */
package com.melvilin.carwashpriority.helper_activities

import androidx.appcompat.app.AppCompatActivity
import com.melvilin.carwashpriority.domain.interactor.IStorageInteractor
import javax.inject.Inject

class ViewSpecialOfferActivity : AppCompatActivity() {
    @Inject
    lateinit var storageInteractor: IStorageInteractor
}
