/*
 * Stateless singleton in the EcoExceptions hierarchy for a missing token.
 */
package com.melvilin.carwashpriority.domain.exceptions

object TokenNotFoundException : EcoExceptions()
