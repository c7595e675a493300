/*
 * Tests token refresh, error mapping, small helpers and login handling. fetchContext() runs the
 * user repository's context call on an io thread and blocks for its outcome. refreshes() counts
 * the /auth/refresh requests the current server has seen, so each refresh case reads as an error
 * or null plus a refresh count. Further tests check the error handler's mapping, the hashing, hex
 * and phone helpers, and the empty advertising id fallback. The last two test the login form on
 * screen, and LoginPresenterImpl with RecordingView instances attached after results arrive.
 */
package com.sytania.merchant

import android.content.ContextWrapper
import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import com.sytania.merchant.data.AdvertIdHolder
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.ErrorHandler.ErrorType
import com.sytania.merchant.injection.LoginController
import com.sytania.merchant.injection.LoginPresenterImpl
import com.sytania.merchant.injection.LoginView
import com.sytania.merchant.stub.MerchantServer
import com.sytania.merchant.util.formatPhone
import com.sytania.merchant.util.sha256
import com.sytania.merchant.util.toHex
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import ru.sytania.merchant.R
import java.io.IOException

/** Job 12 (session refresh) and the rules the jobs rest on. */
class SessionAndRulesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tokens get() = SytaNiaApp.appComponent.getTokenHolder()

    /**
     * The declared Throwable? result means blockingGet hands back the error instead of throwing
     * it, and null stands for success.
     */
    private fun fetchContext(): Throwable? = SytaNiaApp.appComponent.getUserRepository().fetchContext()
        .subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Counts over the whole life of the current server, so later checks compare against running
     * totals.
     */
    private fun refreshes() = server.requests().count { it.contains("/auth/refresh") }

    /** Job 12: a 401 refreshes the token with the refresh token, saves both and retries. */
    @Test
    fun expiredTokenIsRefreshedAndCallRetried() {
        signIn()
        val (old, oldRefresh) = tokens.token to tokens.refreshToken
        // The server now rejects the current access token, so the next call gets a 401 and must go
        // through a refresh.
        server.expireTokens()
        assertNull(fetchContext())
        assertEquals(1, refreshes())
        assertNotEquals(old, tokens.token)
        assertNotEquals(oldRefresh, tokens.refreshToken)
        // The new token must also be persisted in "auth_pref", not only held in memory.
        assertEquals(tokens.token, app.getSharedPreferences("auth_pref", 0).getString("token", null))
        assertNull(fetchContext())
        // The second call uses the new token, so the count stays at 1.
        assertEquals(1, refreshes())
    }

    /** The authenticator gives up: refused refresh token, no refresh token, and after repeated tries. */
    @Test
    fun authenticatorGivesUp() {
        // The cast fails with ClassCastException if the error is anything other than an
        // HttpException.
        fun assert401(error: Throwable?) = assertEquals(401, (error as HttpException).code())
        signIn()
        // The refresh token is refused too: one refresh attempt, then the 401 reaches the caller.
        server.expireTokens(refresh = true)
        assert401(fetchContext())
        assertEquals(1, refreshes())

        // With no refresh token the authenticator does not try at all, so the count stays at 1.
        tokens.saveTokens("stale", null)
        assert401(fetchContext())
        assertEquals(1, refreshes())

        // every issued token is already expired: refreshed twice, then the 401 is handed on
        server.shutdown()
        // refreshes() now reads this new server's requests. A lifetime of -1 ms makes each issued
        // token expired at once, so the two refreshes counted below are the cap on retries.
        server = MerchantServer(tokenLifetimeMs = -1).start()
        signIn()
        assert401(fetchContext())
        assertEquals(2, refreshes())
    }

    @Test
    fun errorHandlerMapsErrors() {
        val handler = SytaNiaApp.appComponent.getErrorHandler()
        // Builds the Retrofit HttpException a failed call would raise, with a JSON body of the
        // given code and text.
        fun http(code: Int, body: String) = HttpException(Response.error<Any>(code,
            ResponseBody.create(MediaType.get("application/json"), body)))
        val forbidden = app.getString(R.string.error_forbidden)
        val unknown = app.getString(R.string.error_unknown)
        assertEquals(ErrorHandler.ErrorInfo(forbidden, ErrorType.API_FORBIDDEN), handler.toErrorInfo(ErrorHandler.NoTokenException()))
        // 401 and 403 map to the same forbidden message as a missing token.
        assertEquals(ErrorHandler.ErrorInfo(forbidden, ErrorType.API_FORBIDDEN), handler.toErrorInfo(http(401, "{}")))
        assertEquals(ErrorHandler.ErrorInfo(forbidden, ErrorType.API_FORBIDDEN), handler.toErrorInfo(http(403, "{}")))
        // A 404 whose body holds error.message shows that server text as an API error.
        assertEquals(ErrorHandler.ErrorInfo("Нет заказа", ErrorType.API_ERROR),
            handler.toErrorInfo(http(404, """{"error":{"message":"Нет заказа"}}""")))
        // An empty or non-JSON body falls back to the generic unknown message, still typed
        // API_ERROR.
        assertEquals(ErrorHandler.ErrorInfo(unknown, ErrorType.API_ERROR), handler.toErrorInfo(http(500, "")))
        assertEquals(ErrorHandler.ErrorInfo(unknown, ErrorType.API_ERROR), handler.toErrorInfo(http(500, "<html>")))
        // Any IOException counts as no network; anything else, as in the next line, is UNKNOWN.
        assertEquals(ErrorHandler.ErrorInfo(app.getString(R.string.error_internet), ErrorType.NO_NET),
            handler.toErrorInfo(IOException()))
        assertEquals(ErrorHandler.ErrorInfo(unknown, ErrorType.UNKNOWN), handler.toErrorInfo(IllegalStateException()))
    }

    @Test
    fun hashingDeviceIdAndPhoneFormat() {
        // Digests come back as 64 lowercase hex characters, and the empty string hashes to a fixed
        // value as well.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".sha256())
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", "".sha256())
        // Each byte becomes two lowercase digits, read as unsigned: 0 gives "00", 0x7f gives "7f",
        // -128 gives "80", -1 gives "ff". An empty array gives "".
        assertEquals("00017f80ff", toHex(byteArrayOf(0, 1, 0x7f, -128, -1)))
        assertEquals("", toHex(ByteArray(0)))
        // where the advertising id service fails, the device id is empty and login goes on
        val noIdService = object : ContextWrapper(app) {
            // Returning itself keeps AdvertIdHolder on this wrapper even when it asks for the
            // application context.
            override fun getApplicationContext() = this
            // Every preferences lookup throws, and the holder has to turn that into an empty id
            // instead of an error.
            override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences = throw IllegalStateException("no id service")
        }
        assertEquals("", AdvertIdHolder(noIdService).advertId.blockingGet())
        // An 11-digit number starting with 7 becomes "+7 (999) 123-45-67". Text before the digits
        // is kept, and a short digit run such as "12345" is left unchanged.
        assertEquals("+7 (999) 123-45-67", "79991234567".formatPhone())
        assertEquals("тел. +7 (999) 123-45-67", "тел. 79991234567".formatPhone())
        assertEquals("12345", "12345".formatPhone())
    }

    /** The login form: button only with both fields filled; a wrong password shows the server's message. */
    @Test
    fun loginFormValidationAndWrongPassword() {
        val activity = launchMain(skipLogin = false)
        val view = (top(activity) as LoginController).view!!
        val email = view.findViewById<EditText>(R.id.email)
        val password = view.findViewById<EditText>(R.id.password)
        val button = view.findViewById<View>(R.id.loginButton)
        // The button stays disabled until both fields hold text, and clearing either one disables
        // it again.
        assertFalse(button.isEnabled)
        email.setText(MerchantServer.EMAIL)
        assertFalse(button.isEnabled)
        password.setText("wrong")
        assertTrue(button.isEnabled)
        email.setText("")
        assertFalse(button.isEnabled)
        email.setText(MerchantServer.EMAIL)
        button.performClick()
        // The toast shows the server's text for a wrong password.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Неверный e-mail или пароль" })
        assertTrue(top(activity) is LoginController)
        assertNull(tokens.token)
        // After the failure the screen stays on login, no token is saved and the progress view is
        // hidden again.
        assertEquals(View.GONE, view.findViewById<View>(R.id.loginProgress).visibility)
    }

    /**
     * Records each LoginView call in order as a short string, with the error text appended, so a
     * whole replay can be compared as one list.
     */
    private class RecordingView : LoginView {
        val calls = mutableListOf<String>()
        override fun enableLoginButton() { calls += "enable" }
        override fun disableLoginButton() { calls += "disable" }
        override fun postDisableLoginButton() { calls += "postDisable" }
        override fun showProgress() { calls += "progress" }
        override fun hideProgress() { calls += "hideProgress" }
        override fun navigateToMain() { calls += "main" }
        override fun requestCallPermission() { calls += "call" }
        override fun showError(error: String) { calls += "error:$error" }
    }

    /** LoginPresenterImpl keeps results that arrive with no view attached and replays them once. */
    @Test
    fun loginPresenterReplaysStateOntoLaterView() {
        // The controller is never attached, so the presenter starts with no view.
        val presenter = LoginController().presenter as LoginPresenterImpl
        fun loginDetached(password: String) {
            val before = server.requests().size
            presenter.onLogin(MerchantServer.EMAIL, password)
            // Waits until the login request reaches the server, then pauses so its result is
            // handled while no view is attached.
            waitFor { server.requests().size > before }
            waitFor(1000) { false }
        }
        // The form state set now, before any view exists, is why every view attached later first
        // gets "enable".
        presenter.onFormValidated(true)
        loginDetached("wrong")
        val first = RecordingView().also { presenter.attachView(it) }
        // The first view gets the stored error after the form state and hidden progress.
        assertEquals(listOf("enable", "hideProgress", "error:Неверный e-mail или пароль"), first.calls)
        presenter.detachView()
        loginDetached(MerchantServer.PASSWORD)
        val second = RecordingView().also { presenter.attachView(it) }
        // A successful login while detached is replayed as navigation to main.
        assertEquals(listOf("enable", "hideProgress", "main"), second.calls)
        presenter.detachView()
        val third = RecordingView().also { presenter.attachView(it) }
        // The third view gets only the form and progress state: a stored result is replayed once,
        // then dropped.
        assertEquals(listOf("enable", "hideProgress"), third.calls)
    }
}
