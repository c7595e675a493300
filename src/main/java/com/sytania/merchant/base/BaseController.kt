/*
 * Turns Conductor's attach, detach and transition callbacks into onViewEntered and onViewExited
 * hooks for subclasses. Entering waits for a push or pop enter transition to end, and later
 * attaches re-enter once that has happened; exiting fires at the start of an exit transition or on
 * detach, guarded so a transition followed by a detach reports one exit.
 */
package com.sytania.merchant.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType

abstract class BaseController : Controller {

    /**
     * entered becomes true once an enter transition has ended. exited makes sure onViewExited runs
     * at most once after each onViewEntered.
     */
    private var entered: Boolean = false
    private var exited: Boolean = false

    constructor() : super()

    constructor(args: Bundle?) : super(args)


    protected open fun onViewEntered(view: View) {}

    protected open fun onViewExited(view: View) {}

    /**
     * Before the first enter transition ends, attaching alone does not enter; entered is never
     * cleared afterwards.
     */
    private fun isReadyToPresent(): Boolean {
        return isAttached && entered
    }

    @CallSuper
    final override fun onAttach(view: View) {
        super.onAttach(view)
        if (isReadyToPresent()) {
            exited = false
            onViewEntered(view)
        }
    }

    @CallSuper
    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)

        if (changeType == ControllerChangeType.PUSH_ENTER || changeType == ControllerChangeType.POP_ENTER) {
            entered = true
            exited = false

            val view = view
            if (view != null) {
                onViewEntered(view)
            }
        }
    }

    @CallSuper
    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeStarted(changeHandler, changeType)

        // Exit is reported when the transition starts, before the view animates out, and the flag
        // makes the later onDetach skip its own call.
        if ((changeType == ControllerChangeType.PUSH_EXIT || changeType == ControllerChangeType.POP_EXIT) && !exited) {
            exited = true

            val view = view
            if (view != null) {
                onViewExited(view)
            }
        }
    }

    @CallSuper
    final override fun onDetach(view: View) {
        super.onDetach(view)

        // Covers detaches that no exit transition preceded.
        if (!exited) {
            exited = true
            onViewExited(view)
        }
    }

}
