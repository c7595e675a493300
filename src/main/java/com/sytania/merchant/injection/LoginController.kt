/*
 * Login screen controller that injects its presenter and permission handler through a Dagger
 * activity component when constructed, then wires the inflated form to the presenter. Edits in the
 * email and password fields are validated by the presenter, and button taps are forwarded to it.
 * The presenter answers through the LoginView methods, which look their views up on each call and
 * do nothing once the view is gone. The presenter is attached while the view is entered, detached
 * on exit and destroyed with the controller.
 */
package com.sytania.merchant.injection

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.bluelinelabs.conductor.RouterTransaction
import com.sytania.merchant.SytaNiaApp
import com.sytania.merchant.base.BaseController
import com.sytania.merchant.controller.MainController
import com.sytania.merchant.injection.activity.DaggerActivityComponent
import com.sytania.merchant.util.permission.PermissionHandler
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.sytania.merchant.R

class LoginController : BaseController(), LoginView {

    /**
     * Written directly by ScreenInjector (Java, same package), so both stay public fields.
     */
    @Inject
    lateinit var presenter: LoginPresenter
    @Inject
    lateinit var permissionHandler: PermissionHandler

    /**
     * Holds the call-permission subscription. Clearing it in onDestroyView disposes a pending
     * request, so no dial starts after the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Injection runs in the initializer, so presenter and permissionHandler are set before any
     * lifecycle callback uses them.
     */
    init {
        DaggerActivityComponent.builder()
            .component(SytaNiaApp.appComponent)
            .build()
            .inject(this)
    }

    /**
     * Any change in either field validates the form again.
     */
    private val formWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Once the view is detached, either lookup is null and the watcher returns without
            // validating.
            val email = email() ?: return
            val password = password() ?: return
            // validateForm's answer goes straight back to onFormValidated, so the presenter both
            // decides validity and reacts to it.
            presenter.onFormValidated(presenter.validateForm(email, password))
        }
    }

    private fun email(): String? = view?.findViewById<EditText>(R.id.email)?.text?.toString()

    private fun password(): String? = view?.findViewById<EditText>(R.id.password)?.text?.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_login, container, false)
        view.findViewById<EditText>(R.id.email).addTextChangedListener(formWatcher)
        view.findViewById<EditText>(R.id.password).addTextChangedListener(formWatcher)
        view.findViewById<Button>(R.id.loginButton).setOnClickListener {
            // With no view, the fields read as empty strings, so onLogin always gets non-null
            // text.
            presenter.onLogin(email() ?: "", password() ?: "")
        }
        view.findViewById<View>(R.id.supportButton).setOnClickListener { presenter.onSupportClick() }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released only here, when the controller ends, so it survives the view
        // being re-created between onDestroyView and a new onCreateView.
        presenter.onDestroy()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        disposables.clear()
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.detachView()
    }

    override fun enableLoginButton() {
        view?.findViewById<Button>(R.id.loginButton)?.isEnabled = true
    }

    override fun disableLoginButton() {
        view?.findViewById<Button>(R.id.loginButton)?.isEnabled = false
    }

    override fun postDisableLoginButton() {
        // post queues the change behind the view's pending work; with no view, nothing is queued.
        view?.post { disableLoginButton() }
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.loginProgress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.loginProgress)?.visibility = View.GONE
    }

    /**
     * Replaces the login screen with the main screen, tagged as MainActivity tags its root so
     * UpdateReceiver finds it.
     */
    override fun navigateToMain() {
        router.replaceTopController(
            RouterTransaction.with(MainController())
                .tag(MainController::class.java.simpleName)
        )
    }

    override fun requestCallPermission() {
        // Without an activity there is no context for the phone number or the permission request,
        // so nothing happens.
        activity?.let { context ->
            val phone: String = context.getString(R.string.login_support_phone)
            // A denied permission still dials; only a failed request shows the error.
            permissionHandler
                .request(context, Manifest.permission.CALL_PHONE)
                .subscribe(
                    { isGranted -> dialPhone(isGranted, phone) },
                    { showPhoneError() }
                )
                .let { disposables.add(it) }
        }
    }

    private fun dialPhone(isCall: Boolean, phone: String) {
        activity?.let {
            // A granted permission places the call at once. Otherwise ACTION_DIAL opens the dialer
            // with the number filled in, which needs no permission.
            val intent = if (isCall) {
                Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            } else {
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            }
            // If no app handles the intent, the phone error is shown, since startActivity would
            // otherwise throw ActivityNotFoundException.
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                showPhoneError()
            }
        }
    }

    private fun showPhoneError() {
        activity?.let { showError(it.getString(R.string.error_phone)) }
    }

    override fun showError(error: String) {
        // Errors appear as long toasts; with no activity they are dropped.
        activity?.let { activity ->
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }
    }

}
