/*
 * Robolectric tests for the OkHttpUtils request builders and their callbacks, run against the
 * TestBackend rule. Requests name a placeholder host and are expected to reach the backend at the
 * address held in OkHttpUtils.SERVER_PROPERTY. Each test queues calls, waits with settle(), then
 * checks what the callbacks collected in seen and what the backend recorded. Covered are GET and
 * POST round trips with parameter encoding and main-thread delivery, onError and onAfter for a 404
 * path and an unreachable server, and that without the property a call to the plain backend
 * address fails and never reaches it.
 */
package com.tallera.utils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brilavan.TestBackend;
import com.tallera.utils.okhttp.callback.CommonCallBack;
import com.tallera.utils.okhttp.callback.Result;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Collects every callback result in arrival order. JUnit creates a new instance for each
     * method, so each test starts with an empty list.
     */
    private final List<Object> seen = new ArrayList<Object>();

    @Test
    public void getAndPostReachTheServerAndAnswerOnTheMainThread() throws Exception {
        backend.answer("/api/user/userinfo", "{\"code\":200,\"message\":\"ok\",\"data\":{\"nickname\":\"星\"}}");
        OkHttpUtils.get().url("http://www.api-host.example/api/user/userinfo")
                .addParams("userid", "7").addParams("token", "t k")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        seen.add(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // onResponse is expected on the main looper, not on the network thread.
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        seen.add(response);
                    }
                });
        backend.answer("/api/user/setNickname", "{\"code\":200,\"message\":\"ok\",\"data\":1}");
        OkHttpUtils.post().url("http://www.api-host.example/api/user/setNickname")
                .addParams("nickname", "新名字")
                .build().execute(new CommonCallBack() {
                    @Override
                    public void onError(Call call, Exception e) {
                        seen.add(e);
                    }

                    @Override
                    public void onResponse(Result result) {
                        seen.add(result.getCode() + " " + result.getMessage() + " " + result.getData());
                    }
                });
        backend.settle();
        // Exactly two entries means both calls succeeded and neither went to onError. contains is
        // used because the two responses may arrive in either order.
        assertEquals(2, seen.size());
        assertTrue(seen.contains("{\"code\":200,\"message\":\"ok\",\"data\":{\"nickname\":\"星\"}}"));
        assertTrue(seen.contains("200 ok 1"));
        assertEquals("t k", backend.last("/api/user/userinfo").get("token"));
        // The non-ASCII nickname must survive the POST form encoding unchanged.
        assertEquals("新名字", backend.last("/api/user/setNickname").get("nickname"));
    }

    @Test
    public void unknownPathAndServerDownReachOnError() throws Exception {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                seen.add("error");
            }

            @Override
            public void onResponse(String response) {
                seen.add(response);
            }

            // onAfter is expected once after each onError, which gives the alternating list
            // checked at the end.
            @Override
            public void onAfter() {
                seen.add("after");
            }
        };
        // No answer is registered for this path, so the GET is expected to end in onError.
        OkHttpUtils.get().url("http://www.api-host.example/api/nothing/here").build().execute(callback);
        backend.settle();
        // The property now points at port 1 on loopback, which this test treats as a server that
        // refuses connections, so the POST is expected to fail before any reply.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        OkHttpUtils.post().url("http://www.api-host.example/api/user/userinfo").build().execute(callback);
        backend.settle();
        assertEquals("[error, after, error, after]", seen.toString());
    }

    @Test
    public void withNoServerSetAnHttpAddressGoesOutAsHttps() throws Exception {
        backend.answer("/api/user/userinfo", "{\"code\":200}");
        // plain is the backend's own http address, read from the property before the property is
        // cleared.
        String plain = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.clearProperty(OkHttpUtils.SERVER_PROPERTY);
        OkHttpUtils.get().url(plain + "/api/user/userinfo").addParams("token", "t").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                seen.add("error");
            }

            @Override
            public void onResponse(String response) {
                seen.add(response);
            }
        });
        backend.settle();
        // Only an error is expected, and last() returning null means the backend recorded no
        // request for that path.
        assertEquals("[error]", seen.toString());
        assertEquals(null, backend.last("/api/user/userinfo"));
    }
}
