/*
 * Lets a fragment handle back presses; returning true stops further handling.
 */
package com.garvavex.mvvmrx.view.fragment

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
