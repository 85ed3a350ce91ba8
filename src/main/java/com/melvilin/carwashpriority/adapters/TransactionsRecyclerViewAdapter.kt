/*
 * Renders the transaction rows in a RecyclerView, using each row's layout resource as its view
 * type so that one adapter serves both normal rows and the trailing loading row. updateList
 * replaces the whole list, and every row is then rebound.
 */
package com.melvilin.carwashpriority.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilin.carwashpriority.R
import com.melvilin.carwashpriority.ui.transactions.TransactionPresentation

/**
 * Transaction rows; the loading placeholder from createLoadingTransaction gets a spinner row.
 */
class TransactionsRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var transactions: List<TransactionPresentation> = emptyList()

    fun updateList(list: List<TransactionPresentation>) {
        transactions = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = transactions.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int) =
        if (transactions[position].id == LOADING_ID) R.layout.item_transaction_loading else R.layout.item_transaction

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val transaction = transactions[position]
        // The loading row has no fields to fill.
        if (transaction.id == LOADING_ID) return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.item_transaction_type).text = transaction.type
        view.findViewById<TextView>(R.id.item_transaction_value).text =
            view.context.getString(R.string.money_value, transaction.value.toString())
        view.findViewById<TextView>(R.id.item_transaction_date).text = transaction.date
        view.findViewById<TextView>(R.id.item_transaction_address).apply {
            // Joins whichever of wash address and terminal name are non-null: "A" and "B" give "A,
            // B", "A" and null give "A", and two nulls give empty text.
            text = listOfNotNull(transaction.washAddress, transaction.terminalName).joinToString(", ")
            // Visibility is set on every bind because a recycled view may still be hidden from an
            // earlier row.
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val LOADING_ID = -1
    }
}
