@file:JvmName("RetrofitExceptionKt")

package com.jalsania.network.error

import java.io.IOException
import retrofit2.HttpException

/**
 * Maps HttpException to HTTP, IOException to NETWORK, and anything else to UNEXPECTED.
 */
fun Throwable.asRetrofitException(): RetrofitException {
    // We had non-2xx http error
    return if (this is HttpException) {
        // The URL comes from the request attached to the raw OkHttp response.
        val url = response()!!.raw().request().url().toString()
        RetrofitException.httpError(url, response()!!)
    } else if (this is IOException) {
        // A network error happened
        RetrofitException.networkError(this)
    } else {
        // We don't know what happened. We need to simply convert to an unknown error
        RetrofitException.unexpectedError(this)
    }
}
