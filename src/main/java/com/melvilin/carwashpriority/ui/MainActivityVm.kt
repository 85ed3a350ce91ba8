/*
 * View model built by Dagger that adds nothing to BaseVm.
 */
package com.melvilin.carwashpriority.ui

import com.garvavex.mvvmrx.vm.BaseVm
import javax.inject.Inject

class MainActivityVm @Inject constructor() : BaseVm()
