// Stand-in for the merchant API server (can't be had): OkHttp's MockWebServer with a dispatcher on localhost:48080
// (the app's base URL setting). It keeps accounts, tokens (expiry, refresh), orders and the menu in memory, seeded
// from stubs/data/merchant-seed.json, and computes every answer to data/ApiService.kt's calls from that state.
package com.sytania.merchant.stub

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.UUID

class MerchantServer(
    seedJson: String = MerchantServer::class.java.getResourceAsStream("/merchant-seed.json")!!.reader().readText(),
    private val tokenLifetimeMs: Long = 60 * 60 * 1000L
) {
    companion object {
        const val PORT = 48080
        const val EMAIL = "merchant@example.com"
        const val PASSWORD = "merchant123"
        /** Wire format of the @DateTime fields: local wall-clock time written as a UTC value (the app prints it in UTC). */
        val WIRE_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val FINISHED_STATES = setOf("finished", "canceled", "canceled_place", "canceled_bb")
        private val DAY = Regex("""D([+-]\d+) (\d\d):(\d\d)""")
        private val NOW = Regex("""now([+-]\d+)""")
    }

    private class Session(val accountId: String, var expiresAt: Long)
    private class Order(val seed: JSONObject, var state: String, val visit: LocalDateTime)

    private val seed = JSONObject(seedJson)
    private val accounts = seed.getJSONArray("accounts").objects().associateBy { it.getString("id") }
    private val clients = seed.getJSONObject("clients")
    private val addresses = seed.getJSONObject("addresses")
    private val menu = seed.getJSONArray("menu")
    private val dishes = LinkedHashMap<String, JSONObject>()
    private val dishCategory = HashMap<String, String>()
    private val addons = HashMap<String, Pair<JSONObject, JSONObject>>() // addon id -> (type, addon)
    private val orders = LinkedHashMap<String, Order>()
    private val tokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Session>()
    private val failures = LinkedHashMap<String, Int>()
    private val log = mutableListOf<String>()
    private val server = MockWebServer()

    @get:Synchronized var lastPushToken: String? = null; private set
    @get:Synchronized var lastDeviceId: String? = null; private set

    init {
        for (category in menu.objects()) for (sub in category.getJSONArray("subcategories").objects())
            for (dish in sub.getJSONArray("services").objects()) {
                dishes[dish.getString("id")] = dish
                dishCategory[dish.getString("id")] = category.getString("name")
            }
        for (type in seed.getJSONArray("addon_types").objects())
            for (addon in type.getJSONArray("addons").objects()) addons[addon.getString("id")] = type to addon
        val now = LocalDateTime.now().withNano(0)
        for (o in seed.getJSONArray("orders").objects()) {
            val v = o.getString("visit")
            val visit = DAY.matchEntire(v)?.destructured?.let { (d, h, m) ->
                LocalDate.now().plusDays(d.toLong()).atTime(LocalTime.of(h.toInt(), m.toInt()))
            } ?: NOW.matchEntire(v)!!.groupValues[1].let { now.plusMinutes(it.toLong()) }
            orders[o.getString("id")] = Order(o, o.getString("state"), visit)
        }
    }

    // ---- host / test API ----
    fun start(port: Int = PORT): MerchantServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("localhost"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    /** Makes every issued access token expired (calls then get 401); with refresh = true the refresh tokens too. */
    @Synchronized fun expireTokens(refresh: Boolean = false) {
        tokens.values.forEach { it.expiresAt = 0 }
        if (refresh) refreshTokens.values.forEach { it.expiresAt = 0 }
    }

    /** Issues a token pair as a login would (for tests that start with a saved session): (token, refreshToken). */
    @Synchronized fun issueTokens(email: String = EMAIL): Pair<String, String> {
        val account = accounts.values.first { it.getString("email") == email }
        return newSession(account.getString("id")).let { it.getString("token") to it.getString("refresh_token") }
    }

    @Synchronized fun orderStatus(id: String): String? = orders[id]?.state
    @Synchronized fun setOrderStatus(id: String, state: String) { orders.getValue(id).state = state }
    @Synchronized fun isDishAvailable(id: String): Boolean? = dishes[id]?.getBoolean("is_available")
    /** The next request whose path (without query) ends with [pathSuffix] is answered with [code] and an error body. */
    @Synchronized fun failNext(pathSuffix: String, code: Int = 500) { failures[pathSuffix] = code }
    /** "METHOD /path?query" of every request so far. */
    @Synchronized fun requests(): List<String> = log.toList()

    // ---- dispatching ----
    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix("/v1.1")
        val method = request.method
        log += "$method ${request.path}"
        failures.keys.firstOrNull { url.encodedPath().endsWith(it) }?.let { return error(failures.remove(it)!!, "Сервис временно недоступен") }
        val body = request.body.readUtf8().let { if (it.isBlank()) JSONObject() else JSONObject(it) }
        if (method == "POST" && path == "/auth/partner") return login(body)
        if (method == "GET" && path == "/auth/refresh") return refresh(request.getHeader("X-Refresh-Token"))
        val session = tokens[request.getHeader("X-Auth-Token") ?: ""]
        if (session == null || session.expiresAt <= System.currentTimeMillis()) return error(401, "Сессия истекла, войдите снова")
        val account = accounts.getValue(session.accountId)
        return when {
            method == "GET" && path == "/context" -> ok(JSONObject().put("user", user(account)).put("place", JSONObject().put("name", account.optString("place"))))
            method == "POST" && path == "/user/push/set" -> { lastPushToken = body.getString("token"); ok(null) }
            method == "GET" && path == "/merchant/orders/list" -> {
                val states = url.queryParameterValues("state").filterNotNull().toSet()
                ok(JSONArray(orders.values.filter { states.isEmpty() || it.state in states }.sortedBy { it.visit }.map { orderJson(it, false) }))
            }
            method == "GET" && path == "/merchant/orders/list/finished" -> {
                val count = url.queryParameter("count")?.toIntOrNull() ?: 10
                val offset = url.queryParameter("offset")?.toIntOrNull() ?: 0
                val finished = orders.values.filter { it.state in FINISHED_STATES }.sortedByDescending { it.visit }
                ok(JSONArray(finished.drop(offset).take(count).map { orderJson(it, false) }))
            }
            method == "POST" && path.startsWith("/merchant/orders/") -> changeState(path.substringAfterLast('/'), body.optString("order_id"))
            method == "GET" && path.startsWith("/merchant/orders/") ->
                orders[path.substringAfterLast('/')]?.let { ok(orderJson(it, true)) } ?: error(404, "Заказ не найден")
            method == "POST" && (path == "/merchant/services/disable" || path == "/merchant/services/enable") -> {
                val dish = dishes[body.optString("service_id")] ?: return error(404, "Блюдо не найдено")
                dish.put("is_available", path.endsWith("enable"))
                ok(null)
            }
            method == "GET" && path == "/places/my/services" -> ok(menuJson())
            else -> error(404, "Неизвестный запрос $method $path")
        }
    }

    private fun login(body: JSONObject): MockResponse {
        val account = accounts.values.firstOrNull { it.getString("email").equals(body.optString("email").trim(), true) }
        if (account == null || account.getString("password_sha256") != body.optString("password").lowercase())
            return error(400, "Неверный e-mail или пароль")
        lastDeviceId = body.optString("device_id")
        return ok(newSession(account.getString("id")).put("user", user(account)))
    }

    private fun refresh(refreshToken: String?): MockResponse {
        val refreshSession = refreshTokens[refreshToken ?: ""]
        if (refreshSession == null || refreshSession.expiresAt <= System.currentTimeMillis()) return error(401, "Сессия истекла, войдите снова")
        val account = accounts.getValue(refreshSession.accountId)
        val user = user(account).put("permission", account.getString("permission")).put("avatar", JSONObject().put("thumb_200", JSONObject.NULL))
        return ok(newSession(refreshSession.accountId).put("user", user))
    }

    private fun newSession(accountId: String): JSONObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        val refreshToken = UUID.randomUUID().toString().replace("-", "")
        val expiresAt = System.currentTimeMillis() + tokenLifetimeMs
        tokens[token] = Session(accountId, expiresAt)
        refreshTokens[refreshToken] = Session(accountId, System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        return JSONObject().put("token", token).put("refresh_token", refreshToken).put("token_expire", expiresAt / 1000)
    }

    /** The transitions the order screen drives (orderinfo/OrderInfoPresenterImpl.advance/decline); anything else is refused. */
    private fun changeState(action: String, id: String): MockResponse {
        val order = orders[id] ?: return error(404, "Заказ не найден")
        val isServiceDelivery = order.seed.optBoolean("is_service_delivery")
        val isDelivery = order.seed.getString("order_type") == "delivery"
        val next = when (action to order.state) {
            "accept" to "created" ->
                if (!order.seed.optBoolean("asap") && order.visit.isAfter(LocalDateTime.now().plusHours(1))) "accepted" else "waiting_kitchen"
            "decline" to "created" -> "canceled_place"
            "cooking" to "waiting_kitchen" -> "cooking"
            "ready" to "cooking" -> "ready"
            "on_way" to "ready" -> if (!isServiceDelivery && isDelivery) "on_way" else null
            "finished" to "ready" -> if (isServiceDelivery || !isDelivery) "finished" else null
            "finished" to "on_way" -> if (!isServiceDelivery) "finished" else null
            else -> if (action in setOf("accept", "decline", "cooking", "ready", "on_way", "finished")) null
                    else return error(404, "Неизвестное действие $action")
        } ?: return error(409, "Заказ №${order.seed.getString("number")} в статусе ${order.state}: действие $action недоступно")
        order.state = next
        return ok(null)
    }

    // ---- JSON building ----
    private fun user(account: JSONObject) = JSONObject().put("id", account.getString("id")).put("user_type", account.getString("user_type"))
        .put("phone", account.getString("phone")).put("name", account.getString("name")).put("surname", account.getString("surname"))
        .put("avatar", JSONObject.NULL)

    private fun menuJson() = JSONArray(menu.objects().map { category ->
        JSONObject().put("name", category.getString("name")).put("subcategories", JSONArray(category.getJSONArray("subcategories").objects().map { sub ->
            JSONObject().put("name", sub.getString("name")).put("services", JSONArray(sub.getJSONArray("services").objects().map { dish ->
                dishJson(dish).put("description", dish.opt("description") ?: JSONObject.NULL)
                    .put("photo", dish.optString("photo", "").ifEmpty { null }?.let { JSONObject().put("thumb_200", it) } ?: JSONObject.NULL)
            }))
        }))
    })

    private fun dishJson(dish: JSONObject) = JSONObject().put("id", dish.getString("id")).put("name", dish.getString("name"))
        .put("price", dish.getDouble("price")).put("amount", dish.opt("amount") ?: JSONObject.NULL)
        .put("is_available", dish.getBoolean("is_available")).put("measure", dish.getString("measure"))

    private fun orderJson(order: Order, full: Boolean): JSONObject {
        val o = order.seed
        val wire = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
        var price = 0.0
        val services = o.getJSONArray("items").objects().mapIndexed { i, item ->
            val dish = dishes.getValue(item.getString("dish"))
            val chosen = item.optJSONArray("addons")?.let { a -> (0 until a.length()).map { addons.getValue(a.getString(it)) } } ?: emptyList()
            val unit = dish.getDouble("price") + chosen.sumOf { it.second.getDouble("price") }
            price += unit * item.getInt("count")
            val types = chosen.groupBy { it.first.getString("id") }.values.map { group ->
                JSONObject().put("id", group[0].first.getString("id")).put("name", group[0].first.getString("name"))
                    .put("addons", JSONArray(group.map { JSONObject().put("id", it.second.getString("id")).put("name", it.second.getString("name")).put("price", it.second.getDouble("price")) }))
            }
            val photo = dish.optString("photo", "").ifEmpty { null }
            JSONObject().put("id", "${o.getString("id")}-${i + 1}")
                .put("service", dishJson(dish).put("photo", photo?.let { JSONObject().put("thumbnail", it).put("original", it) } ?: JSONObject.NULL))
                .put("addons", JSONArray(types)).put("count", item.getInt("count")).put("price", unit)
                .put("description", item.opt("comment") ?: JSONObject.NULL)
                .put("categories", JSONArray(listOf(dishCategory.getValue(dish.getString("id")))))
        }
        val client = clients.getJSONObject(o.getString("client"))
        val address = addresses.getJSONObject(o.getString("address"))
        val fullPrice = price + o.optDouble("delivery_fee", 0.0)
        val json = JSONObject().put("id", o.getString("id")).put("number", o.getString("number")).put("state", order.state)
            .put("client", JSONObject().put("id", o.getString("client")).put("user_type", "client").put("phone", client.opt("phone"))
                .put("name", client.opt("name")).put("surname", client.opt("surname")).put("avatar", JSONObject.NULL))
            .put("delivery", JSONObject().apply {
                for (key in listOf("flat", "entrance", "floor", "delivery_comment", "access_code_entrance")) put(key, address.opt(key) ?: JSONObject.NULL)
                put("address", address.getString("address")).put("latitude", address.getDouble("latitude")).put("longitude", address.getDouble("longitude"))
            })
            .put("display_date_full", order.visit.format(wire)).put("display_date_short", order.visit.format(DateTimeFormatter.ofPattern("HH:mm")))
            .put("full_price", fullPrice).put("final_price", fullPrice).put("price", price)
            .put("guest_count", o.optInt("guest_count", 1))
            .put("date_of_visit", order.visit.format(WIRE_DATE)).put("date_of_finish_cooking", order.visit.minusMinutes(15).format(WIRE_DATE))
            .put("asap", o.optBoolean("asap")).put("order_type", o.getString("order_type"))
            .put("courier_should_buy_order", o.optBoolean("courier_should_buy_order"))
            .put("services_text", o.opt("services_text") ?: JSONObject.NULL)
            .put("is_service_delivery", o.optBoolean("is_service_delivery")).put("business_type", o.optString("business_type", "default"))
        if (full) json.put("services", JSONArray(services)).put("payment_type", o.optString("payment_type", "card-online"))
            .put("comment", o.opt("comment") ?: JSONObject.NULL).put("change_amount", o.opt("change_amount") ?: JSONObject.NULL)
        return json
    }

    private fun ok(data: Any?): MockResponse {
        val body = JSONObject().put("success", true)
        if (data != null) body.put("data", data)
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(JSONObject().put("error", JSONObject().put("message", message)).toString())
}

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
