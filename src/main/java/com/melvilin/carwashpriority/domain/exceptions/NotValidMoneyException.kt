/*
 * Stateless singleton in the EcoExceptions hierarchy for an invalid money value.
 */
package com.melvilin.carwashpriority.domain.exceptions

object NotValidMoneyException: EcoExceptions()
