package com.jalsania.network.error

import java.io.IOException
import retrofit2.Response

/**
 * Single error type for request failures; only HTTP errors carry url and response, the other kinds
 * leave both null.
 */
class RetrofitException(
    message: String?,
    exception: Throwable?,
    /** The request URL which produced the error.  */
    val url: String?,
    /** Response object containing status code, headers, body, etc.  */
    val response: Response<*>?,
    /** The event kind which triggered this error.  */
    val kind: Kind
): RuntimeException(message, exception) {

    companion object {

        @JvmStatic
        fun httpError(url: String, response: Response<*>): RetrofitException {
            // Message is status code and reason, e.g. "404 Not Found"; there is no cause.
            return RetrofitException(
                    "${response.code()} ${response.message()}",
                    null,
                    url,
                    response,
                    Kind.HTTP
            )
        }

        @JvmStatic
        fun networkError(exception: IOException): RetrofitException {
            // Keeps the IOException as cause and reuses its message, which may be null.
            return RetrofitException(
                    exception.message,
                    exception,
                    null,
                    null,
                    Kind.NETWORK
            )
        }


        @JvmStatic
        fun unexpectedError(exception: Throwable): RetrofitException {
            return RetrofitException(
                    exception.message,
                    exception,
                    null,
                    null,
                    Kind.UNEXPECTED
            )
        }

    }

    enum class Kind {
        /** An [IOException] occurred while communicating to the server.  */
        NETWORK,
        /** A non-2xx HTTP status code was received from the server.  */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }


    /**
     * Leaves out message and cause; read those through getMessage() and getCause().
     */
    override fun toString(): String =
        "RetrofitException(url=$url, response=$response, kind=$kind)"


}
