/*
 * Working replacement for the persistent cookie jar library (not served), with only the members
 * this project calls: a cookie jar that can forget its session or everything.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the cookies kept only in memory. */
    void clearSession();

    /** Drops every cookie, in memory and stored. */
    void clear();
}
