package com.melvilin.carwashpriority.responses

/**
 * This is the body of getCities, and listCities may be null.
 */
data class CitiesResponse(val listCities: List<CityModel>?)

/**
 * coordinates hold latitude and longitude.
 */
data class CityModel(val city: String?, val coordinates: List<Double>?)
