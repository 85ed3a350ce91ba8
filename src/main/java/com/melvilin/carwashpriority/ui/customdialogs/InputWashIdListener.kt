/*
 * Callback a host implements to receive the trimmed, non-empty wash id.
 */
package com.melvilin.carwashpriority.ui.customdialogs

interface InputWashIdListener {
    fun onWashIdInput(washId: String)
}
