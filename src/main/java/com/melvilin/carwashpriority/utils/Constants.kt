package com.melvilin.carwashpriority.utils

/**
 * Operation types the transaction filter sends to the backend.
 */
object Constants {
    /**
     * FilterRulesTest expects the request to list these four in this order.
     */
    const val REQUEST_PARAM_CASHBACK = "cashback"
    const val REQUEST_PARAM_WASTE = "waste"
    const val REQUEST_PARAM_REPLENISH_OFFLINE = "replenish_offline"
    const val REQUEST_PARAM_REPLENISH_ONLINE = "replenish_online"
}
