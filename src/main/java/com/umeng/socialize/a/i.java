/*
 * Holds four public static int fields with consecutive values from 2130903040.
 */
package com.umeng.socialize.a;

public final class i {
    public static int a = 2130903040;
    public static int b = 2130903041;
    public static int c = 2130903042;
    public static int d = 2130903043;
}
