/*
 * Stateless singleton in the EcoExceptions hierarchy for a missing city.
 */
package com.melvilin.carwashpriority.domain.exceptions

object CityNotFoundException: EcoExceptions()
