/*
 * Builder contract for setting parameters as a whole map or as single pairs, each call returning
 * the builder for chaining.
 */
package com.tallera.utils.okhttp.builder;

import java.util.Map;

public interface HasParamsable {

    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
