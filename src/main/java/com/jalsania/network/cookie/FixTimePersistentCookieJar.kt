/*
 * OkHttp cookie jar that keeps cookies in an in-memory cache backed by a persistor. A cookie
 * counts as expired once its expiry falls before the current time plus fixTimeOffset. Every read
 * removes expired cookies from both stores. All public methods are synchronized on the instance,
 * so reads, saves and clears never interleave.
 */
package com.jalsania.network.cookie

import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl

class FixTimePersistentCookieJar(
    private val cookieCache: CookieCache,
    private val cookiePersistor: CookiePersistor
): ClearableCookieJar {

    /**
     * 判断cookie是否过期时加到当前时间上的偏移量（毫秒）
     */
    var fixTimeOffset: Long = 0L

    init {
        // Fills the cache from storage once, at construction.
        cookieCache.addAll(cookiePersistor.loadAll())
    }

    @Synchronized
    fun getAllCookies(): List<Cookie> {
        val expiredCookies = mutableListOf<Cookie>()
        val validCookies = mutableListOf<Cookie>()

        // The iterator's remove drops expired cookies from the cache during the loop itself.
        val it = cookieCache.iterator()
        while (it.hasNext()) {
            val currentCookie = it.next()

            if (isCookieExpired(currentCookie)) {
                expiredCookies.add(currentCookie)
                it.remove()
            } else {
                validCookies.add(currentCookie)
            }
        }

        // Remove expired cookies from persistor
        cookiePersistor.removeAll(expiredCookies)

        return validCookies
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieCache.addAll(cookies)
        // Each received cookie goes to both the cache and the persistor, with no filtering here.
        cookiePersistor.saveAll(cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val expiredCookies = mutableListOf<Cookie>()
        val validCookies = mutableListOf<Cookie>()

        val it = cookieCache.iterator()
        while (it.hasNext()) {
            val currentCookie = it.next()

            if (isCookieExpired(currentCookie)) {
                expiredCookies.add(currentCookie)
                it.remove()
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie)
            }
        }

        // Remove expired cookies from persistor
        cookiePersistor.removeAll(expiredCookies)

        return validCookies
    }

    private fun isCookieExpired(cookie: Cookie): Boolean {
        // With fixTimeOffset = 5000, a cookie that expires 3 s from now counts as expired. A
        // negative offset keeps cookies alive past their expiry.
        return cookie.expiresAt() < System.currentTimeMillis() + fixTimeOffset
    }

    @Synchronized
    override fun clearSession() {
        cookieCache.clear()
        // Resets the cache to exactly what the persistor holds.
        cookieCache.addAll(cookiePersistor.loadAll())
    }

    @Synchronized
    override fun clear() {
        cookieCache.clear()
        // Removes cookies from memory and from storage.
        cookiePersistor.clear()
    }

}
