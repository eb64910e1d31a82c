/*
 * Wraps one OtherRequest and runs it asynchronously on the shared client. Each outcome posts one
 * Runnable to the main thread. It calls onResponse for a 2xx reply parsed without error, or
 * onError for a network failure, a non-2xx code or a parse exception, with onAfter right after
 * either.
 */
package com.tallera.utils.okhttp.request;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Sends its request on OkHttp's threads and hands the outcome to the callback on the main thread. */
public class RequestCall {

    private final OtherRequest request;

    public RequestCall(OtherRequest request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request.generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(utils, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A 404, for example, becomes an IOException reading "request failed, response
                    // code: 404", and the body is not parsed.
                    if (!response.isSuccessful()) {
                        sendFailure(utils, call, new IOException("request failed, response code: " + response.code()), callback);
                        return;
                    }
                    // Parsed here, off the main thread, because the body can only be read while
                    // the response is still open.
                    final T result = callback.parseNetworkResponse(response);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendFailure(utils, call, e, callback);
                } finally {
                    // Runs on every path, including after a failed code or a parse error, so the
                    // connection is released.
                    response.close();
                }
            }
        });
    }

    private static <T> void sendFailure(OkHttpUtils utils, final Call call, final Exception e, final Callback<T> callback) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
