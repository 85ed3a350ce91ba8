/*
 * Generic MVI view model base typed by view state, as EcoFragment requires.
 */
package com.melvilin.carwashpriority.ui.base

import com.garvavex.mvirx.BaseMviVm

abstract class EcoViewModel<VS> : BaseMviVm<VS>()
