package com.brilavan.utils;

import android.content.Context;
import android.widget.Toast;

public class MakeToast {

    /**
     * A single toast is shared app-wide. It is built from the application context, so it holds no
     * activity.
     */
    private static Toast toast;

    /** Shows msg in the one reused toast, replacing the text still on screen. */
    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Later calls only change the text and show it again; the first caller's context is
            // the one kept.
            toast.setText(msg);
        }
        toast.show();
    }

    /** Shows msg in a toast of its own. */
    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
