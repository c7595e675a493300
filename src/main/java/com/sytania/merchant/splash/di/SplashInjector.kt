/*
 * Declares the injection hook that supplies a SplashController's dependencies.
 */
package com.sytania.merchant.splash.di

import com.sytania.merchant.settings.SplashController

interface SplashInjector {
    fun inject(controller: SplashController)
}
