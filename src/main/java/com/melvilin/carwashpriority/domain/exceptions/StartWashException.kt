/*
 * Error for a wash start, holding an optional text in msg, not in Exception.message.
 */
package com.melvilin.carwashpriority.domain.exceptions

class StartWashException(val msg: String?) : EcoExceptions()
