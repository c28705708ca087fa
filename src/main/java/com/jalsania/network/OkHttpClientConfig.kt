/*
 * Hook that lets callers change an OkHttp client builder before it is built.
 */
package com.jalsania.network

import okhttp3.OkHttpClient

interface OkHttpClientConfig {
    fun config(builder: OkHttpClient.Builder)
}
