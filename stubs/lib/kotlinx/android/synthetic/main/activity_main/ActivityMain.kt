// Stand-in for Kotlin Android Extensions' generated synthetic property for layout activity_main (the compiler
// plugin exists only for Kotlin <= 1.7): the view with id routerContainer, looked up by its id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.ViewGroup
import ru.sytania.merchant.R

val Activity.routerContainer: ViewGroup
    get() = findViewById(R.id.routerContainer)
