package com.brilavan.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A small file cache in the app's cache folder: each key is a file holding its expiry time
 * (milliseconds) on the first line and the value after it.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Each call makes a new instance over the same folder, so entries are shared between
     * instances.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** Keeps value for saveTime seconds. */
    public void put(String key, JSONArray value, int saveTime) {
        // The multiplication is done in long so large saveTime values cannot overflow int. For
        // example, 3600 seconds gives now + 3,600,000 ms.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        try {
            // The key is used as the file name. Putting the same key again replaces the file.
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            out.write((expiry + "\n" + value.toString()).getBytes(UTF8));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value kept under key, or null when there is none or it has expired. */
    public JSONArray getAsJSONArray(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            String text = new String(bytes.toByteArray(), UTF8);
            int nl = text.indexOf('\n');
            // The first line must be the expiry in ms, as written by put. An expired entry is
            // deleted on read.
            if (System.currentTimeMillis() > Long.parseLong(text.substring(0, nl))) {
                file.delete();
                return null;
            }
            return new JSONArray(text.substring(nl + 1));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }
}
