/*
 * One page of operations from getOperations. Each operation names its wash and terminal through
 * nullable nested objects.
 */
package com.melvilin.carwashpriority.responses

data class OperationsResponse(val data: List<OperationModel>)

/**
 * value is in kopecks.
 */
data class OperationModel(
    val id: Int,
    val type: String,
    val value: Int?,
    val createdAt: String,
    val wash: WashModel?,
    val terminal: TerminalModel?
)

data class WashModel(val address: String?)

data class TerminalModel(val name: String?)
