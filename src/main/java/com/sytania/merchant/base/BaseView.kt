/*
 * Marker interface bounding the view type a Presenter binds to.
 */
package com.sytania.merchant.base

interface BaseView
