/*
 * Stateless singleton in the EcoExceptions hierarchy for a missing version.
 */
package com.melvilin.carwashpriority.domain.exceptions

object VersionNotFoundException : EcoExceptions()
