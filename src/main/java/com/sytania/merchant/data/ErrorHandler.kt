/*
 * Converts any data-layer error into an ErrorInfo pairing a user-facing message with an ErrorType;
 * the three fixed messages are loaded from resources once, when the handler is built. Missing
 * tokens and HTTP 401 or 403 map to forbidden, other HTTP codes try to read the server's message,
 * IOExceptions map to no network and anything else to unknown.
 */
package com.sytania.merchant.data

import android.content.Context
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber
import ru.sytania.merchant.R

class ErrorHandler(
    context: Context
) {

    private val forbiddenMessage = context.getString(R.string.error_forbidden)
    private val unknownErrorMessage = context.getString(R.string.error_unknown)
    private val networkErrorMessage = context.getString(R.string.error_internet)

    fun toErrorInfo(throwable: Throwable): ErrorInfo {
        Timber.d(throwable)
        return when (throwable) {
            is NoTokenException -> ErrorInfo(
                forbiddenMessage,
                ErrorType.API_FORBIDDEN
            )
            is HttpException -> {
                when (throwable.code()) {
                    401, 403 -> ErrorInfo(
                        forbiddenMessage,
                        ErrorType.API_FORBIDDEN
                    )
                    else -> parseApiError(throwable)
                }
            }
            is IOException -> ErrorInfo(
                networkErrorMessage,
                ErrorType.NO_NET
            )
            else -> ErrorInfo(
                unknownErrorMessage,
                ErrorType.UNKNOWN
            )
        }
    }

    private fun parseApiError(e: HttpException): ErrorInfo {
        // Expects a body like {"error":{"message":"Order closed"}}, giving ErrorInfo("Order
        // closed", API_ERROR) for, say, a 409; an empty or non-JSON body or a missing key throws
        // and yields the unknown message, while the type stays API_ERROR. string() consumes the
        // one-shot error body.
        val message = try {
            val errorBody = e.response()?.errorBody()?.string() ?: ""
            val errorJson = JSONObject(errorBody).getJSONObject("error")
            errorJson?.getString("message") ?: unknownErrorMessage
        } catch (exception: Exception) {
            unknownErrorMessage
        }
        return ErrorInfo(
            message,
            ErrorType.API_ERROR
        )
    }

    enum class ErrorType {
        NO_NET,
        API_ERROR,
        API_FORBIDDEN,
        UNKNOWN
    }

    class NoTokenException : RuntimeException()

    data class ErrorInfo(val message: String, val errorType: ErrorType)

}
