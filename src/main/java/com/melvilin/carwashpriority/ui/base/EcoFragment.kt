/*
 * Base MVI fragment that inflates the subclass layout and offers snackbar, toast and navigation
 * helpers. If the host context implements BottomMenuInterface, it is kept from attach to detach so
 * clickToBottomMenu can forward menu clicks. Otherwise those clicks do nothing.
 */
package com.melvilin.carwashpriority.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.garvavex.mvirx.BaseMviFragment
import com.melvilin.carwashpriority.utils.BottomMenuInterface
import com.melvilin.carwashpriority.utils.BottomMenuItem
import com.melvilin.carwashpriority.utils.navigateTo

abstract class EcoFragment<VS, VM : EcoViewModel<VS>> : BaseMviFragment<VS, VM>() {

    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the view is returned unattached and the fragment manager adds
        // it to the container.
        return inflater.inflate(layoutId, container, false)
    }

    private var bottomMenuController: BottomMenuInterface? = null

    /**
     * msg takes priority over resMessage, and with neither nothing appears. requireView throws if
     * called before the view exists or after it is destroyed.
     */
    fun showSnackBar(msg: String? = null, resMessage: Int? = null) {
        when {
            msg != null -> Snackbar.make(requireView(), msg, BaseTransientBottomBar.LENGTH_SHORT)
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE).show()
            resMessage != null -> Snackbar.make(
                requireView(),
                getString(resMessage),
                BaseTransientBottomBar.LENGTH_SHORT
            )
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE).show()
        }
    }

    protected fun clickToBottomMenu(menuItem: BottomMenuItem) {
        bottomMenuController?.clickItemMenu(menuItem)
    }

    protected fun navigateTo(destination: Int, dto: Bundle? = null) {
        findNavController().navigateTo(destination, dto)
    }

    protected fun back() {
        findNavController().popBackStack()
    }

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BottomMenuInterface) {
            bottomMenuController = context
        }
    }

    override fun onDetach() {
        // Cleared on detach so the fragment keeps no reference to a host that is going away.
        bottomMenuController = null
        super.onDetach()
    }
}
