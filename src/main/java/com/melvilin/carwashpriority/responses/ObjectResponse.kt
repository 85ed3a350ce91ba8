/*
 * Wash object replies, either one object or a list, with nullable fields.
 */
package com.melvilin.carwashpriority.responses

/**
 * A wash object.
 */
data class ObjectResponse(val address: String?)

data class ListObjectResponse(val objects: List<ObjectResponse>?)
