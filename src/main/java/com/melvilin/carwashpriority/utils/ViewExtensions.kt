package com.melvilin.carwashpriority.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.toVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

fun View.toVisibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}

/**
 * Duration is in milliseconds.
 */
fun View.animateAlpha(from: Float, to: Float, duration: Int = 650) {
    // Skip when the view is already in the target state
    if (visibility == View.VISIBLE && to == 1f) return
    if (visibility == View.GONE && to == 0f) return

    val animator = ObjectAnimator.ofFloat(this, "alpha", from, to)
    animator.duration = duration.toLong()
    // A fade-in shows the view from its start, so a gone view is seen fading in.
    if (to == 1f) visibility = View.VISIBLE
    animator.start()
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            // A fade to 1 leaves the view VISIBLE; any other target leaves it GONE. The checks
            // above rely on this on the next call.
            toVisibleOrGone(to == 1f)
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }
    })
}

fun View.hideSoftInput(hideFlags: Int = 0) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        hideSoftInputFromWindow(windowToken, hideFlags)
        // This resolves to View.clearFocus on the receiver view, because InputMethodManager has no
        // clearFocus.
        clearFocus()
    }
}

fun View.fadeInAnimation() = animateAlpha(0f, 1f)

fun View.fadeOutAnimation() = animateAlpha(1f, 0f)

fun openOrClosePanel(view: View, open: Boolean) = view.toVisibleOrGone(open)

/**
 * Moves the view down by fromY at percent 1 and back to its place at percent 0.
 */
fun View.translateYFromToViaPercent(fromY: Float, percent: Float) {
    translationY = fromY * percent
}
