/*
 * Runs the whole app once against a local BackendServer whose data folder comes from
 * -Dbrilavan.data, defaulting to data. It follows each activity the launcher starts until none is
 * pending. It then prints the visible texts of the last one and draws its decor view into a PNG.
 * The TestBackend here serves only for settle, which reads the shared OkHttp dispatcher and not
 * the rule's own server, so it works although its before never runs.
 */
package com.brilavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.backend.BackendServer;
import com.brilavan.brilavan.WelComeActivity;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stand-in backend on the data folder -Dbrilavan.data names, then the launcher
 * activity, following each screen it opens; prints the texts of the screen it reaches and saves a
 * PNG of it as target/screen.png. Run: mvn -B -ntp test -Dtest=Start -Dbrilavan.data=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(new File(System.getProperty("brilavan.data", "data")), 0);
        server.start();
        // Set before any activity exists, so the app's first request already goes to the local
        // server.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.url());
        TestBackend waiter = new TestBackend();
        Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Thread.sleep(2500); // the splash screen
        Intent next;
        // Each call takes the next pending start. The loop ends when a screen starts nothing
        // further, leaving activity on the last screen built.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            waiter.settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] screen: " + activity.getClass().getSimpleName());
        print(root);
        // Bitmap.createBitmap rejects a width or height of zero, which a view without layout would
        // give, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[start] saved " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
