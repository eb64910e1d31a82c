/*
 * Fluent builder for POST requests. Since no body or content is passed, OtherRequest sends params
 * as a form body in insertion order. params replaces the map outright, and later addParams calls
 * write into the caller's map.
 */
package com.tallera.utils.okhttp.builder;

import com.tallera.utils.okhttp.request.OtherRequest;
import com.tallera.utils.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "POST", url, tag, params, headers).build();
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }
}
