/*
 * Persists a set of on/off filter flags and a from/to date period in a private SharedPreferences
 * file and reads them back, with each operation wrapped in a Completable or Single that does its
 * work only when subscribed. Writes go through one lazily created editor held in a field: each
 * writing method fetches it through getEditor, commits with apply, then clears the field so the
 * next write starts fresh. Reads go through a cached SharedPreferences instance; absent flags read
 * as true and absent or unparsable dates as null, the same state resetFilter restores and
 * filterIsDefault recognises.
 */
package com.melvilin.carwashpriority.domain.interactor

import android.content.Context
import android.content.SharedPreferences

import com.melvilin.carwashpriority.domain.model.FilterDomainModel

import io.reactivex.Completable
import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

class FilterInteractor @Inject constructor(val context: Context) : IFilterInteractor {
    /**
     * Filled on first use by getPreferences and kept for the object's lifetime.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Editor shared by all put calls of one write; set back to null after apply.
     */
    private var editor: SharedPreferences.Editor? = null

    companion object {
        /**
         * Name of the preferences file; every key below is prefixed with it.
         */
        private const val STORAGE_NAME = "com.melvilin.carwashpriority.filter"
        private const val CACHEBACK_KEY = "$STORAGE_NAME.cacheBack"
        private const val MONTH_BONUS_KEY = "$STORAGE_NAME.monthBonus"
        private const val WASTE_KEY = "$STORAGE_NAME.waste"
        private const val REPLENISH_ONLINE_KEY = "$STORAGE_NAME.replenishOnLine"
        private const val REPLENISH_OFFLINE_KEY = "$STORAGE_NAME.replenishOffLine"
        private const val PERIOD_FROM_KEY = "$STORAGE_NAME.periodFrom"
        private const val PERIOD_TO_KEY = "$STORAGE_NAME.periodTo"
    }

    override fun putValues(filter: FilterDomainModel): Completable =
            Completable.fromAction {
                // Dates are stored as day-only strings, so time of day in the Calendars is
                // dropped.
                val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                var periodFrom: String? = filter.periodFrom?.let { df.format(it.time) }
                // With no end date the period collapses to the start date; with neither, both keys
                // get null, which removes them.
                var periodTo = filter.periodTo?.let { df.format(it.time) } ?: periodFrom

                getEditor()
                        ?.putBoolean(CACHEBACK_KEY, filter.cacheBackIsChecked)
                getEditor()
                        ?.putBoolean(WASTE_KEY, filter.wasteIsChecked)
                getEditor()
                        ?.putBoolean(REPLENISH_ONLINE_KEY, filter.replenishOnLineIsChecked)
                getEditor()
                        ?.putBoolean(REPLENISH_OFFLINE_KEY, filter.replenishOffLineIsChecked)
                getEditor()
                        ?.putString(PERIOD_FROM_KEY, periodFrom)
                getEditor()
                        ?.putString(PERIOD_TO_KEY, periodTo)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following getValues sees the new values.
                editor?.apply()
                // Cleared so the next write opens a new editor instead of reusing this committed
                // one.
                editor = null
            }

    override fun getValues(dateAsString: Boolean): Single<FilterDomainModel> =
            Single.fromCallable {
                val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                // Every flag defaults to true, whether the key was never written or the
                // preferences are unavailable.
                val cacheBackIsChecked = getPreferences()?.getBoolean(CACHEBACK_KEY, true) ?: true
                val monthBonusIsChecked = getPreferences()?.getBoolean(MONTH_BONUS_KEY, true) ?: true
                val wasteIsChecked = getPreferences()?.getBoolean(WASTE_KEY, true) ?: true
                val replenishOnLineIsChecked = getPreferences()?.getBoolean(REPLENISH_ONLINE_KEY, true) ?: true
                val replenishOffLineIsChecked = getPreferences()?.getBoolean(REPLENISH_OFFLINE_KEY, true) ?: true
                val periodFrom = getPreferences()?.getString(PERIOD_FROM_KEY, null)
                val periodTo = getPreferences()?.getString(PERIOD_TO_KEY, null)

                // Used only as targets for parsed dates; without a stored string the result
                // becomes null, not the current time.
                var from: Calendar? = Calendar.getInstance()
                var to: Calendar? = Calendar.getInstance()

                // A string df.parse cannot read throws inside the try and yields null instead of
                // failing the Single.
                from = periodFrom?.let { periodFromString ->
                    try {
                        from?.apply {
                            time = df.parse(periodFromString)
                        }
                    } catch (error: Exception) {
                        null
                    }
                }
                to = periodTo?.let { periodToString ->
                    try {
                        to?.apply {
                            time = df.parse(periodToString)
                        }
                    } catch (error: Exception) {
                        null
                    }
                }

                FilterDomainModel(
                        cacheBackIsChecked,
                        wasteIsChecked,
                        replenishOnLineIsChecked,
                        replenishOffLineIsChecked,
                        from,
                        to
                )
            }

    override fun filterIsDefault(): Single<Boolean> =
            Single.fromCallable {
                val cacheBackIsChecked = getPreferences()?.getBoolean(CACHEBACK_KEY, true)
                val monthBonusIsChecked = getPreferences()?.getBoolean(MONTH_BONUS_KEY, true)
                val wasteIsChecked = getPreferences()?.getBoolean(WASTE_KEY, true)
                val replenishOnLineIsChecked = getPreferences()?.getBoolean(REPLENISH_ONLINE_KEY, true)
                val replenishOffLineIsChecked = getPreferences()?.getBoolean(REPLENISH_OFFLINE_KEY, true)

                // Flags count as default when all five agree: five true or five false qualify,
                // while true, true, false, true, true does not.
                var checkers = listOf(
                        cacheBackIsChecked,
                        monthBonusIsChecked,
                        wasteIsChecked,
                        replenishOnLineIsChecked,
                        replenishOffLineIsChecked
                )

                val periodFrom = getPreferences()?.getString(PERIOD_FROM_KEY, null)
                val periodTo = getPreferences()?.getString(PERIOD_TO_KEY, null)

                // Any stored period bound makes the filter non-default, whatever the flags say.
                val periodFromIsDefault = periodFrom == null
                val periodToIsDefault = periodTo == null

                val isCheckersDefault = checkers.all { it == true } || checkers.all { it == false }

                isCheckersDefault && periodFromIsDefault && periodToIsDefault
            }

    override fun resetFilter(): Completable =
            Completable.fromAction {
                // Restores the state getValues reports when nothing is stored: every flag true.
                getEditor()
                        ?.putBoolean(CACHEBACK_KEY, true)
                getEditor()
                        ?.putBoolean(MONTH_BONUS_KEY, true)
                getEditor()
                        ?.putBoolean(WASTE_KEY, true)
                getEditor()
                        ?.putBoolean(REPLENISH_ONLINE_KEY, true)
                getEditor()
                        ?.putBoolean(REPLENISH_OFFLINE_KEY, true)
                // A null string on the editor removes the key, so both readers afterwards see no
                // period.
                getEditor()
                        ?.putString(PERIOD_FROM_KEY, null)
                getEditor()
                        ?.putString(PERIOD_TO_KEY, null)
                editor?.apply()
                editor = null
            }

    /**
     * Opens the private preferences file once and reuses it for every later read and write.
     */
    private fun getPreferences(): SharedPreferences? {
        if (prefs == null) {
            prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
        }
        return prefs
    }

    /**
     * Returns the pending editor if one is open, so consecutive put calls in one action accumulate
     * on it until apply.
     */
    private fun getEditor(): SharedPreferences.Editor? {
        if (editor == null) {
            editor = getPreferences()?.edit()
        }
        return editor
    }

}
