package com.melvilin.carwashpriority.responses

/**
 * time is how many seconds to wait before another code can be asked for.
 */
data class CodeResponse(val time: Int?)

data class LoginResponse(val responseData: LoginData?)

/**
 * token is null when the reply has no such field.
 */
data class LoginData(val token: String?)
