/*
 * Declares one injection hook that supplies dependencies to an OrderInfoController.
 */
package com.sytania.merchant.account.di

import com.sytania.merchant.orderinfo.OrderInfoController

interface Injector {
    fun inject(controller: OrderInfoController)
}
