/*
 * Stateless singleton in the EcoExceptions hierarchy for an invalid email.
 */
package com.melvilin.carwashpriority.domain.exceptions

object NotValidEmailException : EcoExceptions()
