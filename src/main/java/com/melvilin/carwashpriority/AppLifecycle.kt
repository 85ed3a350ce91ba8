/*
 * Tracks how many activities sit between onStart and onStop by hooking the application's activity
 * callbacks. Every other callback is left empty.
 */
package com.melvilin.carwashpriority

import android.app.Activity
import android.os.Bundle

/**
 * Counts the started activities, so zero means the app is in the background.
 */
class AppLifecycle : IAppLifecycle {

    /**
     * When one activity opens another, the new one starts before the old one stops, so the count
     * briefly reads 2.
     */
    var startedActivities = 0
        private set

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
