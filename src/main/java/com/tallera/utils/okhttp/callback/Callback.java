package com.tallera.utils.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** What a request does with its answer; onError, onResponse and onAfter run on the main thread. */
public abstract class Callback<T> {

    /** Turns the answer into T, on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * Runs once per execute, after onResponse or onError, on the main thread.
     */
    public void onAfter() {
    }
}
