/*
 * Shows a list of transactions in a RecyclerView and asks the view model for more items when
 * needed. A load event is sent on every resume, and also when scrolling settles with the last item
 * in view; that scroll stream is added to the base class's emitters. Each view state chooses
 * between the list and an empty image and text, then passes the items to the adapter.
 */
package com.melvilin.carwashpriority.ui.transactions

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.adapters.TransactionsRecyclerViewAdapter
import com.melvilin.carwashpriority.di.ComponentHolder
import com.melvilin.carwashpriority.mvirx.BaseEvent
import com.melvilin.carwashpriority.ui.base.EcoFragment
import com.melvilin.carwashpriority.utils.toVisibleOrGone
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class TransactionFragment : EcoFragment<TransactionViewState, TransactionVm>() {

    /**
     * One adapter lives as long as the fragment and is reused for every new view; onDestroyView
     * detaches it from the old one.
     */
    private var adapter = TransactionsRecyclerViewAdapter()

    override val layoutId: Int = R.layout.transactions_layout

    override fun getVmClass(): Class<TransactionVm> = TransactionVm::class.java

    override fun onCreate(savedInstanceState: Bundle?) {

        val appComponent = ComponentHolder.appComponent
        appComponent.inject(this)
        appComponent.inject(vmFactoryWrapper)

        // Runs after both injections, so the base onCreate sees the injected fields already set.
        super.onCreate(savedInstanceState)

    }

    override fun defineEventEmitters(): List<Observable<out BaseEvent>> {
        val events = super.defineEventEmitters()

        // requireView throws when there is no view, so this must run after the view is created.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.transactionsRecyclerView)

        // scrollEvents emits RxJava 3 events, and the bridge converts them to the RxJava 2
        // Observable this method returns. The debounce waits for 300 ms without scrolling, so one
        // fling triggers at most one check.
        val loadMoreEvent = recyclerView.scrollEvents()
            .debounce(300, TimeUnit.MILLISECONDS)
            .to(RxJavaBridge.toV2Observable())
            .filter { canRequestPortion() }
            .map { TransactionFragmentEvent.LoadTransactionsEvent }
        //Loads the next portion when the list is scrolled to its last item.
        return events.plus(listOf(loadMoreEvent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        vm.eventEmitter.accept(TransactionFragmentEvent.LoadTransactionsEvent)
    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        recyclerView.adapter = adapter
    }

    /**
     * Example: with 20 items and last visible position 19, 20 - 20 = 0, so it returns true; with
     * position 15, 20 - 16 = 4, so it returns false. Any exception, such as a layout manager that
     * is not linear, returns true, so a load is still requested.
     */
    private fun canRequestPortion(): Boolean {
        return try {
            val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.transactionsRecyclerView)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount: Int = layoutManager.itemCount
            val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition() + 1
            totalItemCount - lastVisibleItem < 1
        } catch (e: Exception) {
            true
        }
    }

    override fun onViewStateChanged(vs: TransactionViewState) {
        super.onViewStateChanged(vs)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        // The list and the empty placeholders never show together, and the list stays visible
        // while loading even when it has no items.
        recyclerView.toVisibleOrGone(vs.isLoading || vs.transactions.isNotEmpty())

        val emptyImageView = requireView().findViewById<ImageView>(R.id.emptyImageView)
        emptyImageView.toVisibleOrGone(!vs.isLoading && vs.transactions.isEmpty())

        val emptyTextView = requireView().findViewById<TextView>(R.id.emptyTextView)
        emptyTextView.toVisibleOrGone(!vs.isLoading && vs.transactions.isEmpty())

        adapter.updateList(vs.transactions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        recyclerView.adapter = null
    }
}
