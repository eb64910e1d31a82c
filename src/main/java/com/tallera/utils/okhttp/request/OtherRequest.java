/*
 * Holds what a builder collected and turns it into an okhttp3 Request each time RequestCall
 * executes. build only wraps it, so nothing is parsed until then.
 */
package com.tallera.utils.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method: GET and HEAD carry the params in the query, the others send
 * requestBody, else content as text, else the params as a form.
 */
public class OtherRequest {

    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    Request generateRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        // The comparison is case-sensitive, so a method given as "get" takes the body path below.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return builder.url(urlBuilder.build()).method(method, null).build();
        }
        RequestBody body = requestBody;
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp rejects POST and similar methods without a body, so an empty form is sent even
        // when there are no params.
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        }
        // The string url is handed to OkHttp as it is; the interceptor in OkHttpUtils may still
        // change its scheme, host and port.
        return builder.url(url).method(method, body).build();
    }
}
