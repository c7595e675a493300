/*
 * Declares the splash presenter as a Presenter bound to SplashView.
 */
package com.sytania.merchant.settings

import com.sytania.merchant.base.Presenter

interface SplashPresenter: Presenter<SplashView>
