/*
 * Contract for a presenter bound to a BaseView, with attach, detach and destroy steps.
 */
package com.sytania.merchant.base

interface Presenter<V : BaseView> {

    fun attachView(view: V)

    fun onDestroy()

    fun detachView()

}
