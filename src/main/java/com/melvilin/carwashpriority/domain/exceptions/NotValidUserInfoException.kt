/*
 * Stateless singleton in the EcoExceptions hierarchy for invalid user info.
 */
package com.melvilin.carwashpriority.domain.exceptions

object NotValidUserInfoException : EcoExceptions()
