package com.melvilin.carwashpriority.responses

/**
 * An empty url means no 3-D Secure confirmation is needed.
 */
data class UrlResponse(val data: UrlData)

/**
 * This is the data of getUrl's reply, and url is declared non-null.
 */
data class UrlData(val url: String)
