/*
 * Shared state of the fluent builders. T is the concrete builder, so url returns it and chained
 * calls keep their subclass methods.
 */
package com.tallera.utils.okhttp.builder;

import com.tallera.utils.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
