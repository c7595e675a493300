/*
 * Retrofit declaration of the merchant backend calls, returning RxJava types: partner login and
 * token refresh, order lists and details, order state transitions, service enable and disable,
 * categories, push token registration and a context fetch. Endpoints returning Completable discard
 * the response body and report only success or failure. Paths start with a slash, so Retrofit
 * resolves them against the host root of the base URL, dropping any path the base URL carries.
 */
package com.sytania.merchant.data

import com.sytania.merchant.data.model.request.AuthRequest
import com.sytania.merchant.data.model.request.FCMToken
import com.sytania.merchant.data.model.request.OrderId
import com.sytania.merchant.data.model.request.StopDish
import com.sytania.merchant.data.model.response.AuthData
import com.sytania.merchant.data.model.response.CategoriesList
import com.sytania.merchant.data.model.response.OrderData
import com.sytania.merchant.data.model.response.OrderInfoData
import com.sytania.merchant.data.model.response.OrderStatus
import com.sytania.merchant.data.model.response.RefreshTokenData
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @POST("/v1.1/merchant/services/disable")
    fun disableServices(@Body stopDish: StopDish): Single<ResponseBody>

    @POST("/v1.1/merchant/services/enable")
    fun enableServices(@Body stopDish: StopDish): Single<ResponseBody>

    @GET("/v1.1/places/my/services")
    fun getCategories(): Single<CategoriesList>

    /**
     * count and offset page through the finished orders.
     */
    @GET("/v1.1/merchant/orders/list/finished")
    fun getFinishedOrders(@Query("count") count: Int, @Query("offset") offset: Int): Single<OrderData>

    @POST("/v1.1/auth/partner")
    fun partnerAuth(@Body authRequest: AuthRequest): Single<AuthData>

    /**
     * Retrofit adds one state query parameter per array element, in array order.
     */
    @GET("/v1.1/merchant/orders/list")
    fun getOrders(@Query("state") states: Array<OrderStatus>): Single<OrderData>

    @POST("/v1.1/merchant/orders/accept")
    fun acceptOrder(@Body orderId: OrderId): Completable

    @POST("/v1.1/merchant/orders/cooking")
    fun markCooking(@Body orderId: OrderId): Completable

    @POST("/v1.1/merchant/orders/on_way")
    fun markOnWay(@Body orderId: OrderId): Completable

    @POST("/v1.1/merchant/orders/finished")
    fun markFinished(@Body orderId: OrderId): Completable

    @POST("/v1.1/merchant/orders/ready")
    fun markReady(@Body orderId: OrderId): Completable

    @POST("/v1.1/merchant/orders/decline")
    fun declineOrder(@Body orderId: OrderId): Completable

    @POST("/v1.1/user/push/set")
    fun setPushToken(@Body fcmToken: FCMToken): Completable

    @GET("/v1.1/context")
    fun fetchContext(): Completable

    /**
     * id is URL-encoded into the path segment.
     */
    @GET("/v1.1/merchant/orders/{id}")
    fun getOrderInfo(@Path("id") id: String): Single<OrderInfoData>

    /**
     * The refresh token travels in the X-Refresh-Token header instead of a body.
     */
    @GET("/v1.1/auth/refresh")
    fun refreshToken(@Header("X-Refresh-Token") token: String): Single<RefreshTokenData>
}
