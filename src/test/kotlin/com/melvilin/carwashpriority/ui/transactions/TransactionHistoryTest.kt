/*
 * Robolectric tests of the profile's transaction history. The first test seeds twelve operations
 * on consecutive days and expects ten on the first load. It then scrolls to the tenth to load the
 * remaining two and checks that the newest comes first. The second test checks that a user with no
 * operations sees the empty text instead of the list.
 */
package com.melvilin.carwashpriority.ui.transactions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.addOperation
import com.melvilin.carwashpriority.history
import com.melvilin.carwashpriority.launchMain
import com.melvilin.carwashpriority.signIn
import com.melvilin.carwashpriority.view
import com.melvilin.carwashpriority.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The transaction history in the profile, page by page. */
@RunWith(RobolectricTestRunner::class)
class TransactionHistoryTest {

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val phone = signIn()
        (1..12).forEach { addOperation(phone, "waste", "2024-03-%02d".format(it)) }
        val list = launchMain().history()!!.view<RecyclerView>(R.id.transactionsRecyclerView)
        waitUntil { list.adapter?.itemCount == 10 }

        // Reaching the last loaded row loads the next page.
        list.scrollToPosition(9)
        waitUntil { list.adapter?.itemCount == 12 }
        // Position 0 needs a bound view holder before its date can be read, and the twelfth day's
        // operation is expected there.
        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(
            "2024-03-12 10:00:00",
            list.findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<TextView>(R.id.item_transaction_date).text.toString()
        )
    }

    @Test
    fun noOperationsShowTheEmptyState() {
        signIn()
        val history = launchMain().history()!!
        waitUntil { history.view<View>(R.id.emptyTextView).visibility == View.VISIBLE }
        assertEquals(View.GONE, history.view<View>(R.id.transactionsRecyclerView).visibility)
    }
}
