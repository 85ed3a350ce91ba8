/*
 * Dialog fragment that asks for a wash id through a custom layout and hands the trimmed text to a
 * host that implements InputWashIdListener. The listener is taken from the context on attach and
 * dropped on detach, so input given while detached goes nowhere.
 */
package com.melvilin.carwashpriority.ui.customdialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.melvilin.carwashpriority.R

class InputWashIdDialog: DialogFragment() {

    companion object{
        fun newInstance() = InputWashIdDialog()
    }

    internal var listener: InputWashIdListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity is checked here, so the requireActivity call below cannot fail for the
        // same reason.
        return AlertDialog.Builder(activity ?: throw IllegalStateException("Activity cannot be null")).apply {
            val inflater: LayoutInflater = requireActivity().layoutInflater

            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            val view = inflater.inflate(R.layout.get_wash_number, null).apply {
                val inputView = findViewById<EditText>(R.id.get_wash_number_input_et)
                findViewById<Button>(R.id.get_wash_number_ok).setOnClickListener {
                    // Blank or whitespace-only input keeps the dialog open. For example, "  12 "
                    // is passed on as "12".
                    if(inputView.text.toString().trim().isNotEmpty()) {
                        listener?.onWashIdInput(inputView.text.toString().trim())
                        dialog?.dismiss()
                    }
                }
                findViewById<TextView>(R.id.get_wash_number_cancel).setOnClickListener {
                    // Cancelling closes the dialog without calling the listener.
                    dialog?.cancel()
                }
            } // Inflate and set the layout for the dialog

            setView(view)
        }.create().apply {
            // Clears the default dialog window background so only the inflated layout's own
            // background shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InputWashIdListener) {
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
