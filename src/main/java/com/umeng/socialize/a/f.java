/*
 * Holds three public static int fields with consecutive values from 2131099648.
 */
package com.umeng.socialize.a;

public final class f {
    public static int a = 2131099648;
    public static int b = 2131099649;
    public static int c = 2131099650;
}
