/*
 * Builds one OkHttp client and one Retrofit instance per tag and keeps them in two maps, so
 * callers can later create service interfaces or fetch the raw client by the same tag. Call
 * initCookieJar before initNetService: the client builder reads the lateinit cookieJar, and if it
 * is unset that read throws UninitializedPropertyAccessException. Each client uses the shared
 * cookie jar, a disk cache and fixed timeouts, then optional config hooks run on the builders.
 * Calling initNetService again with an existing tag replaces both entries for it.
 */
package com.jalsania.network

import android.content.Context
import com.jalsania.network.cookie.FixTimePersistentCookieJar
import com.jalsania.network.handler.NetResultExtraHandler
import com.jalsania.storage.StorageUtils
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetService {

    const val DEFAULT_NET_SERVICE_TAG = "DEFAULT_NET_SERVICE_TAG"

    /**
     * Write timeout is 60,000 ms (60 s). The read timeout below is 15,000 ms (15 s).
     */
    const val WRITE_TIMEOUT = 60 * 1000L
    const val READ_TIMEOUT = 15 * 1000L
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    const val HTTP_MAX_CACHE_SIZE = 10 * 1024 * 1024L

    @JvmStatic
    lateinit var cookieJar: FixTimePersistentCookieJar
        private set
    private val retrofitMap = HashMap<String, Retrofit>()
    private val okHttpClientMap = HashMap<String, OkHttpClient>()
    @JvmStatic
    var defaultNetExtraHandler: NetResultExtraHandler = object : NetResultExtraHandler {
        override fun handleNetResult(errorCode: Int, extra: JsonElement?) {
        }
    }

    @JvmStatic
    fun initCookieJar(context: Context) {
        cookieJar = FixTimePersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(context)
        )
    }

    @JvmStatic
    @JvmOverloads
    fun initNetService(
        context: Context,
        baseUrl: String,
        okHttpConfig: OkHttpClientConfig? = null,
        retrofitConfig: RetrofitClientConfig? = null,
        tag: String = DEFAULT_NET_SERVICE_TAG
    ) {
        // Defaults are set first, so okHttpConfig can override timeouts, the cache or the cookie
        // jar.
        val okHttpClient = OkHttpClient.Builder().let {
            it.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(
                    Cache(
                        File(StorageUtils.getDiskCacheDir(context), "okHttp"),
                        HTTP_MAX_CACHE_SIZE
                    )
                )
                .cookieJar(cookieJar)
            okHttpConfig?.config(it)
            it
        }.build()
        okHttpClientMap[tag] = okHttpClient
        val retrofit = Retrofit.Builder().let {
            // Uses the same client just stored under this tag, so both maps stay in step.
            it.callFactory(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            // Runs after the defaults. Any factories added here come after the Gson converter and
            // the RxJava2 adapter, which Retrofit tries first.
            retrofitConfig?.config(it)
            it
        }.build()
        retrofitMap[tag] = retrofit
    }

    @JvmStatic
    @JvmOverloads
    fun <T> createNetService(service: Class<T>, tag: String = DEFAULT_NET_SERVICE_TAG): T {
        // An unknown or uninitialised tag makes this throw NullPointerException.
        return retrofitMap[tag]?.create(service)!!
    }

    @JvmStatic
    @JvmOverloads
    fun getOkHttpClient(tag: String = DEFAULT_NET_SERVICE_TAG): OkHttpClient? {
        // Returns null when initNetService was never called for this tag.
        return okHttpClientMap[tag]
    }

}
