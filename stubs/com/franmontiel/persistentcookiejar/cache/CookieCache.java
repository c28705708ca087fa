/*
 * Working replacement for the persistent cookie jar library (not served): the in-memory cookies.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds cookies; one with the same name, domain and path replaces the one held. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
