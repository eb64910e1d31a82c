/*
 * Fluent builder for GET requests, whose params end up as query parameters in the order they were
 * added, since addParams starts a LinkedHashMap. params replaces the map outright, and later
 * addParams calls write into the caller's map.
 */
package com.tallera.utils.okhttp.builder;

import com.tallera.utils.okhttp.request.OtherRequest;
import com.tallera.utils.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }
}
