package com.melvilin.carwashpriority

import android.app.Application

/**
 * Activity callbacks that EcoApp registers; AppModule provides them as the activity counter.
 */
interface IAppLifecycle : Application.ActivityLifecycleCallbacks
