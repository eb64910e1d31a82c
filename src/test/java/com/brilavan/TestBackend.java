package com.brilavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilavan.backend.BackendServer;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;

/** The stand-in backend on a free port with a test's own answers; the app is pointed at it. */
public class TestBackend extends ExternalResource {

    private File data;
    private BackendServer server;

    @Override
    protected void before() throws IOException {
        // A fresh folder per test, so one test's answers never reach another.
        data = Files.createTempDirectory("backend").toFile();
        server = new BackendServer(data, 0);
        server.start();
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(OkHttpUtils.SERVER_PROPERTY);
    }

    /** The JSON the server answers on path, e.g. answer("/api/user/sendSms", "{...}"). */
    public TestBackend answer(String path, String json) throws IOException {
        // Drops the leading slash, so "/api/user/sendSms" is stored as api/user/sendSms.json;
        // answering the same path again replaces the file.
        File file = new File(data, path.substring(1) + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return this;
    }

    /** Waits until no request is under way and the main thread has run what they handed it. */
    public void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Tries at most 500 rounds, with a 10 ms sleep between them.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                // Idles again to run callbacks delivered since the last idle, then rechecks, since
                // one of them may have started another call.
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("requests still under way");
    }

    /** The parameters of the last request to path, or null when none came. */
    public Map<String, String> last(String path) {
        // Searches newest first; the path must match exactly.
        for (int i = server.requests().size() - 1; i >= 0; i--) {
            BackendServer.Request r = server.requests().get(i);
            if (r.path.equals(path)) {
                return r.params;
            }
        }
        return null;
    }

    /** A finger drawn down (dy > 0) or up (dy < 0) over v and let go. */
    public static void drag(View v, int dy) {
        // All events share time t and start at (50, 200), followed by ten moves of dy/10 each;
        // e.g. dy = 300 gives y 230, 260 … 500.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
        // Advances the main looper's clock by a second so delayed work from the gesture runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** drag, then waits for the requests it started. */
    public void pull(View v, int dy) throws InterruptedException {
        drag(v, dy);
        settle();
    }
}
