/*
 * Marks a component that exposes its CookieStore so callers can read or remove saved cookies.
 */
package com.tallera.utils.okhttp.cookie.store;

public interface HasCookieStore {

    CookieStore getCookieStore();
}
