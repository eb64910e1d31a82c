/*
 * Parses JSON text into the given class with one shared Gson instance.
 */
package com.tallera.utils.gson;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
