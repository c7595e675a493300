/*
 * Extension helpers for HTTP and hashing: putting an auth token on an OkHttp request, forcing TLS
 * 1.2 on pre-Lollipop client builders, counting a redirect chain, formatting an 11-digit phone
 * number and hex-encoding a SHA-256 digest. The functions are independent of each other, except
 * that sha256 hands its digest to toHex for the text form.
 */
package com.sytania.merchant.util

import android.os.Build
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import timber.log.Timber
import java.security.KeyStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

private val timeFormat = SimpleDateFormat("HH:mm", Locale("RU")).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("RU")).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * header() replaces any existing X-Auth-Token rather than adding a second one, and the result is a
 * new Request.
 */
fun Request.addAuthHeader(token: String): Request {
    return newBuilder().header("X-Auth-Token", token).build()
}

// Enables TLS 1.2 on devices below API 21
fun OkHttpClient.Builder.enableTls12(): OkHttpClient.Builder {
    // On API 21 and above nothing changes; setup exceptions are logged and the builder is still
    // returned, so the client is built either way.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
            val sc = SSLContext.getInstance("TLSv1.2")
            sc.init(null, arrayOf<TrustManager>(trustManager), null)
            sslSocketFactory(Tls12SocketFactory(), trustManager)

            val tls12Spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build()

            // Specs go from strictest to loosest, with CLEARTEXT last so plain http URLs still
            // connect.
            val connectionSpecs = ArrayList<ConnectionSpec>()
            connectionSpecs.add(tls12Spec)
            connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS)
            connectionSpecs.add(ConnectionSpec.CLEARTEXT)
            connectionSpecs(connectionSpecs)
        } catch (exc: Exception) {
            Timber.e(exc)
        }
    }
    return this
}

fun String.formatPhone(): String {
    // The pattern is unanchored, so the first run of 11 digits is rewritten and other input comes
    // back unchanged: "79991234567" becomes "+7 (999) 123-45-67".
    val pattern = "(\\d)(\\d{3})(\\d{3})(\\d{2})(\\d{2})".toRegex()
    return pattern.replace(this, "+$1 ($2) $3-$4-$5")
}

fun Response.countPriorResponses(): Int {
    // Starts at 1 to count this response itself, so a response reached after two redirects returns
    // 3.
    var result = 1
    var priorResponse: Response? = this.priorResponse()
    while (priorResponse != null) {
        result++
        priorResponse = priorResponse.priorResponse()
    }
    return result
}

fun String.sha256(): String {
    return try {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(toByteArray())
        val digest = messageDigest.digest()
        toHex(digest)
    } catch (e: Exception) {
        ""
    }
}

fun toHex(data: ByteArray): String {
    val chars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
    val size = data.size
    val buffer = CharArray(size shl 1)
    var i = 0
    var index = 0
    while (i < size) {
        // Kotlin infix calls bind left to right, so this is (0xF0 and b) ushr 4, the high nibble;
        // for byte 0xAB this gives 'a' and the next line gives 'b'.
        buffer[index++] = chars[0xF0 and data[i].toInt() ushr 4]
        buffer[index++] = chars[0x0F and data[i].toInt()]
        i++
    }
    return String(buffer)
}
