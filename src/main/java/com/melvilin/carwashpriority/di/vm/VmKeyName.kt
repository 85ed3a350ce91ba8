/*
 * Map key annotation whose class value becomes the key in the ViewModel provider map that
 * VmFactory receives.
 */
package com.melvilin.carwashpriority.di.vm

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class VmKeyName(val value: KClass<out ViewModel>)
