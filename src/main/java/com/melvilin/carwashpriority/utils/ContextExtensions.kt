/*
 * Adds Context helpers that resolve color and string resources and assemble an AlertDialog whose
 * texts come from either literal strings or resource ids. In buildAlertDialog a given string wins
 * over its resource id, a zero id gives an empty text, and all three callbacks default to doing
 * nothing.
 */
package com.melvilin.carwashpriority.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

fun Context.color(res: Int): Int {
    return ContextCompat.getColor(this, res)
}

fun Context.string(res: Int): String {
    return getString(res)
}

fun Context.buildAlertDialog(
    title: String? = null,
    description: String? = null,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    titleResId: Int = 0,
    descriptionResId: Int = 0,
    buttonPositiveTextResId: Int = 0,
    buttonNegativeTextResId: Int = 0,
    positiveButtonAction: () -> Unit = {},
    negativeButtonAction: () -> Unit = {},
    cancelAction: () -> Unit = {}
): AlertDialog {
    // Like the other labels, a zero title resource id means no title rather than a lookup.
    val titleEl = title ?: if (titleResId != 0) getString(titleResId) else ""
    val descriptionEl = description ?: if (descriptionResId != 0) getString(descriptionResId) else ""
    val positiveLabel = positiveButtonText ?: if (buttonPositiveTextResId != 0) getString(buttonPositiveTextResId) else ""
    val negativeLabel = negativeButtonText ?: if (buttonNegativeTextResId != 0) getString(buttonNegativeTextResId) else ""
    // The positive button is always attached, even when its label resolves to an empty string.
    val builder = AlertDialog.Builder(this@buildAlertDialog)
        .setTitle(titleEl)
        .setMessage(descriptionEl)
        .setPositiveButton(positiveLabel) { _, _ ->
            positiveButtonAction.invoke()
        }
    // The negative button is only shown when it has a label
    if (negativeLabel.isNotEmpty()) {
        builder.setNegativeButton(negativeLabel) { _, _ ->
            negativeButtonAction.invoke()
        }
    }
    // Dismissing by back press or an outside tap runs only cancelAction, not negativeButtonAction.
    builder.setOnCancelListener {
        cancelAction.invoke()
    }
    // The dialog is returned unshown, so the caller must call show() on it.
    return builder.create()
}
