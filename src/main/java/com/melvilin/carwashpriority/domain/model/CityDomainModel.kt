/*
 * Holds a city's name together with its latitude and longitude.
 */
package com.melvilin.carwashpriority.domain.model

data class CityDomainModel(
    val name: String,
    val lat: Double,
    val long: Double
)
