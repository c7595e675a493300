/*
 * Hosts the main screen: it inflates a layout with a toolbar, a bottom navigation bar and a child
 * container, and drives a Conductor child router inside that container. Bottom-nav taps and the
 * logout menu item go to an injected MainPresenter. The presenter calls back through MainView to
 * push the matching child controller, scroll the top child or restart at the splash activity. The
 * presenter is injected in the init block, attached while the view is entered and detached when it
 * exits, so its callbacks reach this controller only in that window.
 */
package com.sytania.merchant.controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.SplashActivity
import com.sytania.merchant.ViewIds
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.checkout.StopListController
import com.sytania.merchant.controller.injection.DaggerFragmentComponent
import com.sytania.merchant.controller.injection.MainPresenterFactory
import com.sytania.merchant.orderlist2.OrderListController
import ru.sytania.merchant.R

class MainController: BaseController(), MainView {

    lateinit var presenter: MainPresenter

    /**
     * Asks Conductor for the router bound to the child container; Conductor creates it on first
     * request and returns the same one afterwards. A null root, as before a view exists, gives
     * null, so a caller's push then does nothing.
     */
    private fun getChildRouter(root: View?): Router? {
        return if (root != null) {
            getChildRouter(root.findViewById<ChangeHandlerFrameLayout>(ViewIds.childContainer))
        } else {
            null
        }
    }

    /**
     * Sets the order list as root only when the child router has no root yet, so a backstack the
     * router already holds, for example after state restore, is kept rather than replaced.
     */
    private fun setupInitialChild(root: View) {
        getChildRouter(root)?.run {
            if (!hasRootController()) {
                setRoot(
                    RouterTransaction.with(OrderListController())
                        .tag(OrderListController::class.java.simpleName)
                )
            }
        }
    }

    /**
     * Injection runs at construction, so the lateinit presenter must be set here before
     * onCreateView or any menu or navigation callback reads it.
     */
    init {
        DaggerFragmentComponent.builder()
            .component(SytaNiaApp.appComponent)
            .fragmentModule(MainPresenterFactory())
            .build()
            .inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
        menu.findItem(R.id.appVersion)?.title = "1.1.0"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.logout -> {
                presenter.onLogout()
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupBottomNav(view: View) {
        val navigation = view.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        // Selecting a new tab pushes a screen, while tapping the current tab only asks the
        // presenter to scroll it to the top.
        navigation.setOnNavigationItemSelectedListener(this::onNavItemSelected)
        navigation.setOnNavigationItemReselectedListener { onReselected() }
    }

    private fun setupToolbar(view: View) {
        (activity as? AppCompatActivity)?.run {
            with(view.findViewById<Toolbar>(ViewIds.toolbar)) {
                setSupportActionBar(this)
            }

            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // Size the status bar spacer to the system status bar height
        val statusBarHeight = view.resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }?.let { view.resources.getDimensionPixelSize(it) } ?: 0
        val statusBar = view.findViewById<View>(ViewIds.statusBar)
        // The cast requires the spacer's parent to supply MarginLayoutParams, otherwise it throws
        // ClassCastException. The height above is 0 when the system dimen is not found, because
        // getIdentifier then returns 0 and takeIf turns it into null.
        val params = (statusBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = statusBarHeight
        }
        // Assigning the params back requests a new layout so the changed height takes effect.
        statusBar.layoutParams = params
        // Without this, onCreateOptionsMenu is not called and the logout and version items never
        // appear.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.controller_main, container, false)

        setupToolbar(view)

        setupBottomNav(view)

        setupInitialChild(view)

        return view
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)

        // MainPresenterImpl ignores navigation requests while detached, so tab actions only work
        // between this attach and the detach in onViewExited.
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)

        presenter.detachView()
    }

    /**
     * Returning true lets BottomNavigationView mark the tapped item as selected; an unknown id
     * returns false and the selection stays where it was.
     */
    fun onNavItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_order_list -> presenter.onOrderListSelected()
            R.id.action_order_history -> presenter.onOrderHistorySelected()
            R.id.action_stoplist -> presenter.onStoplistSelected()
            else -> return false
        }
        return true
    }

    /**
     * Each call pushes a new controller on top of the child backstack with fades both ways;
     * earlier screens stay beneath it.
     */
    override fun showStoplist() {
        getChildRouter(view)?.run {
            pushController(
                RouterTransaction.with(StopListController())
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    /**
     * Pushed with the same class-name tag that setupInitialChild gives the root order list.
     */
    override fun showOrderList() {
        getChildRouter(view)?.run {
            pushController(
                RouterTransaction.with(OrderListController())
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
                    .tag(OrderListController::class.java.simpleName)
            )
        }
    }

    fun onReselected(): Boolean {
        presenter.onReselected()
        return true
    }

    /**
     * Scrolls only the top child, and only if it implements ScrollableScreen. Otherwise nothing
     * happens.
     */
    override fun scrollCurrentSectionToTop() {
        (getChildRouter(view)?.run {
            backstack.lastOrNull()?.controller
        } as? ScrollableScreen)?.scrollToTop()
    }

    /**
     * History uses the OrderListController from the orderlist package, a different class from the
     * orderlist2 one used for the live list, and is pushed without a tag.
     */
    override fun showOrderHistory() {
        getChildRouter(view)?.run {
            pushController(
                RouterTransaction.with(com.sytania.merchant.orderlist.OrderListController())
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
        }

    }

    /**
     * NEW_TASK with CLEAR_TASK clears the current task's activities, so after logout Back cannot
     * return here.
     */
    override fun openSplash() {
        startActivity(Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
