/*
 * Holds an IAppLifecycle set by member injection. Reading it before injection throws.
 */
package com.melvilin.carwashpriority.di.wrappers

import com.melvilin.carwashpriority.IAppLifecycle
import javax.inject.Inject

class AppLifecycleWrapper {
    @Inject
    lateinit var appLifecycle: IAppLifecycle
}
