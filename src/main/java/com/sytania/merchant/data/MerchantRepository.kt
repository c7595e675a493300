/*
 * Wraps ApiService for the rest of the app, turning plain ids into the request bodies the
 * endpoints expect and returning the Retrofit Single and Completable streams unchanged. Login
 * first waits for the cached advertising ID, then sends the credentials with the password hashed;
 * sending a messaging token is skipped while no auth token is stored.
 */
package com.sytania.merchant.data

import com.sytania.merchant.data.model.request.AuthRequest
import com.sytania.merchant.data.model.request.FCMToken
import com.sytania.merchant.data.model.request.OrderId
import com.sytania.merchant.data.model.request.StopDish
import com.sytania.merchant.data.model.response.OrderStatus
import com.sytania.merchant.util.sha256
import io.reactivex.Completable

class MerchantRepository(
    private val api: ApiService,
    private val tokenHolder: TokenHolder,
    private val advertIdHolder: AdvertIdHolder
) {

    /**
     * flatMap delays the auth call until the advertising ID resolves; when it could not be
     * obtained the request carries an empty advertId.
     */
    fun login(email: String, password: String) =
        advertIdHolder
            .advertId
            .flatMap { buildAuthRequest(email, password, it) }

    private fun buildAuthRequest(email: String, password: String, advertId: String) =
        api.partnerAuth(
            AuthRequest(
                email,
                password.sha256(),
                "android",
                advertId
            )
        )

    fun getCategories() = api.getCategories()

    fun listOfFinishedOrders(count: Int, offset: Int) = api.getFinishedOrders(count, offset)

    fun disableDish(dishId: String) = api.disableServices(StopDish(dishId))

    fun enableDish(dishId: String) = api.enableServices(StopDish(dishId))

    fun getOrders(states: Array<OrderStatus>) = api.getOrders(states)

    fun acceptOrder(orderId: String) = api.acceptOrder(OrderId(orderId))

    fun markCooking(orderId: String) = api.markCooking(OrderId(orderId))

    fun markOnWay(orderId: String) = api.markOnWay(OrderId(orderId))

    fun markFinished(orderId: String) = api.markFinished(OrderId(orderId))

    fun markReady(orderId: String) = api.markReady(OrderId(orderId))

    fun declineOrder(orderId: String) = api.declineOrder(OrderId(orderId))

    /**
     * The token check runs when setPushToken is called, not when the Completable is subscribed;
     * without a token it completes at once with no request.
     */
    fun setPushToken(token: String) =
        if (tokenHolder.token == null) {
            Completable.complete()
        } else {
            api.setPushToken(FCMToken(token))
        }

    fun fetchContext() = api.fetchContext()

    fun getOrderInfo(orderId: String) = api.getOrderInfo(orderId)

}
