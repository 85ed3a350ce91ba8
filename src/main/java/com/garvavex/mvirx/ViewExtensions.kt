/*
 * Turns edits to text fields into BaseEvent streams. The text already in the field when
 * subscribing is skipped, and each later change is passed as a String to the event factory.
 */
package com.garvavex.mvirx

import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melvilin.carwashpriority.mvirx.BaseEvent

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * The default debounce window, in milliseconds.
 */
const val DEFAULT_EDIT_TEXT_DEBOUNCE = 300L

fun <T : BaseEvent> TextInputEditText.bindTextChanges(eventAction: (String) -> T): Observable<T> =
    RxTextView.textChanges(this).skipInitialValue().map { it.toString() }.map { eventAction(it) }

fun <T : BaseEvent> AutoCompleteTextView.bindTextChanges(eventAction: (String) -> T): Observable<T> =
    RxTextView.textChanges(this).skipInitialValue().map { it.toString() }.map { eventAction(it) }

/**
 * The debounced variant waits until typing has paused for the given window. It then emits the text
 * only if it differs from the last text emitted. For example, typing "a" then "ab" within 300 ms
 * yields one event, for "ab".
 */
fun <T : BaseEvent> TextInputEditText.bindTextChangesWithDebounce(
    eventAction: (String) -> T,
    editTextDebounce: Long = DEFAULT_EDIT_TEXT_DEBOUNCE,
): Observable<T> = RxTextView.textChanges(this).skipInitialValue().map { it.toString() }
    .debounce(editTextDebounce, TimeUnit.MILLISECONDS).distinctUntilChanged().map { eventAction(it) }

fun <T : BaseEvent> AutoCompleteTextView.bindTextChangesWithDebounce(
    eventAction: (String) -> T,
    editTextDebounce: Long = DEFAULT_EDIT_TEXT_DEBOUNCE,
): Observable<T> = RxTextView.textChanges(this).skipInitialValue().map { it.toString() }
    .debounce(editTextDebounce, TimeUnit.MILLISECONDS).distinctUntilChanged().map { eventAction(it) }
