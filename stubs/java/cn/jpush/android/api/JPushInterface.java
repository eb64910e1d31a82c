/*
 * Stand-in for the JPush SDK (push service, not served): it only records the alias
 * the app sets for the signed-in user; no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    /**
     * Only stores the alias, whereas JPush also registers it with its push service.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }
}
