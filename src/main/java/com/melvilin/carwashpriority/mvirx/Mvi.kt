package com.melvilin.carwashpriority.mvirx

/**
 * Base types of the MVI loop: events from the view, results of processing them, errors carried
 * by Lce.Error, and one-off view effects.
 */
open class BaseEvent

open class BaseResult

open class BaseError

open class BaseViewEffect

object EmptyEvent : BaseEvent()

/**
 * ProfileViewModel returns it after the city picker and tags its errors with it.
 */
object EmptyResult : BaseResult()

/**
 * Sent by BaseMviVm when no saved state is restored.
 */
object InitEvent : BaseEvent()
