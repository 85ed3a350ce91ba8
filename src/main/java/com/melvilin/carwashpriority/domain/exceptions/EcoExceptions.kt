package com.melvilin.carwashpriority.domain.exceptions

/**
 * Base class for the domain exceptions
 */
abstract class EcoExceptions : Exception()
