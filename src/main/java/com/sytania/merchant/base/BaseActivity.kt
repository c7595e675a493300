/*
 * Common superclass of the activities, adding nothing to AppCompatActivity.
 */
package com.sytania.merchant.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
