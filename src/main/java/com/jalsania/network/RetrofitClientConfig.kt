/*
 * Hook that lets callers change a Retrofit builder before it is built.
 */
package com.jalsania.network

import retrofit2.Retrofit

interface RetrofitClientConfig {
    fun config(builder: Retrofit.Builder)
}
