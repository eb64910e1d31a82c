/*
 * Holds one lazily created OkHttpClient and a Handler on the main looper, and every request the
 * builders make shares them. RequestCall sends each request through the client and posts its
 * callbacks through deliver, so they reach the main thread. An interceptor on the client rewrites
 * each request just before it goes out. It reads SERVER_PROPERTY anew each time, so setting or
 * clearing the property takes effect for the next request without rebuilding the client.
 */
package com.tallera.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.tallera.utils.okhttp.builder.GetBuilder;
import com.tallera.utils.okhttp.builder.PostFormBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client. Requests written as http go out as https. With the system property
 * {@code brilavan.server} set (e.g. {@code http://127.0.0.1:8080}), every request goes to that
 * server instead, keeping its path and query.
 */
public class OkHttpUtils {

    public static final String SERVER_PROPERTY = "brilavan.server";

    /**
     * volatile so that the double-checked locking in getInstance shows other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null && server.length() > 0) {
                            HttpUrl target = HttpUrl.parse(server);
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(target.scheme()).host(target.host()).port(target.port())
                                    .build();
                            request = request.newBuilder().url(url).build();
                        } else if (!request.isHttps()) {
                            request = request.newBuilder().url(request.url().newBuilder().scheme("https").build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Bound to the main looper, so posted Runnables run on the UI thread whichever thread
        // calls deliver.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Runs r on the main thread, where the callbacks are delivered. */
    public void deliver(Runnable r) {
        mDelivery.post(r);
    }
}
