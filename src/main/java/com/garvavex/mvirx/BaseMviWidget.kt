/*
 * A FrameLayout base view for MVI that owns a VM, an event relay and the Rx bindings. It ties the
 * bindings to the window: they are created on attach and cleared on detach. Saved state goes
 * through the VM as a Bundle. The VM must be set with initVm before any state is saved or
 * restored.
 */
package com.garvavex.mvirx

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout

import com.jakewharton.rxrelay2.PublishRelay
import com.melvilin.carwashpriority.mvirx.BaseEvent

import io.reactivex.disposables.CompositeDisposable

abstract class BaseMviWidget<VS, VM : BaseMviVm<VS>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseMviView<VS, VM> {

    override lateinit var vm: VM

    private val eventRelay = PublishRelay.create<BaseEvent>()

    override fun getEventRelay() = eventRelay

    override var firstStart = true

    override val rxBinds = CompositeDisposable()

    init {
        // This runs from the superclass constructor, so a subclass's own property initializers
        // have not run yet when inflate is called.
        inflate(context)
    }

    protected abstract fun inflate(context: Context)

    override fun createBinds() {
        super.createBinds()
        // init() runs once, on the first createBinds after a first start, and later re-attaches
        // skip it.
        if (firstStart) {
            firstStart = false
            init()
        }
    }

    protected open fun initAfterInflate() {}

    /**
     * Called for every bind, not just the first; the passed flag overrides any earlier value, and
     * VM binds and a null state restore run only when it is true. Before the widget is attached,
     * binding waits for onAttachedToWindow.
     */
    fun initVm(vm: VM, firstStart: Boolean) {
        initAfterInflate()

        this.vm = vm
        this.firstStart = firstStart

        if (firstStart) {
            vm.createVmBinds()
            vm.restoreState(null)
        }
        if (isAttachedToWindow) createBinds()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The window can attach before initVm has set the lateinit VM, so binding waits until
        // there is one.
        if (this::vm.isInitialized) createBinds()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the bindings but keeps the container usable, so the next attach can add
        // bindings again.
        rxBinds.clear()
        if (this::vm.isInitialized) vm.onViewUnavailable()
    }

    override fun onSaveInstanceState(): Parcelable {
        // The super call is needed because View checks that it happened, but its result is
        // dropped, so only the VM's Bundle is saved.
        super.onSaveInstanceState()
        return Bundle().also { vm.saveState(it) }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A non-null state means the view is being restored, so the first-start init is skipped.
        if (state != null) firstStart = false
        vm.restoreState(state as? Bundle)
        // The Bundle is not an AbsSavedState, which View would reject, so the superclass is given
        // null.
        super.onRestoreInstanceState(null)
    }
}
