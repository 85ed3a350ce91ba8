package com.melvilin.carwashpriority.ui.paymentmethod

/**
 * Marks a screen that takes the results of the activities it starts.
 */
interface ActivityResultInterface
