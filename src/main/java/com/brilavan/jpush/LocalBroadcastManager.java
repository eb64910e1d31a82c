/*
 * Each getInstance call builds a new wrapper. All wrappers share the support library's single
 * per-process manager, so a receiver registered through one wrapper can be unregistered through
 * another. Only receiver registration is exposed.
 */
package com.brilavan.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** The app's in-process broadcasts (push messages), handed on to the support library's LocalBroadcastManager. */
public class LocalBroadcastManager {

    private final android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
