/*
 * Wraps the FilterDomainModel produced when filter options are initialized; it is the only filter
 * result type.
 */
package com.melvilin.carwashpriority.ui.filter

import com.melvilin.carwashpriority.domain.model.FilterDomainModel
import com.melvilin.carwashpriority.mvirx.BaseResult

sealed class FilterResult : BaseResult() {
    class InitFilterOptionResult(val filterDomainModel: FilterDomainModel) : FilterResult()
}
