package com.tallera.utils.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Storage for OkHttp cookies keyed by HttpUrl. Implementations decide how URLs match and how long
 * cookies are kept.
 */
public interface CookieStore {

    /**
     * save the cookie
     */
    void add(HttpUrl url, List<Cookie> cookies);

    /**
     * get the stored cookie
     */
    List<Cookie> get(HttpUrl url);


    /**
     * get the all stored cookies
     */
    List<Cookie> getCookies();


    /**
     * remove the stored cookie
     */
    boolean remove(HttpUrl url, Cookie cookie);


    /**
     * remove all the stored cookies
     */
    boolean removeAll();
}
