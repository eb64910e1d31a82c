/*
 * Holds six public static int fields, a through f, with consecutive values from 2130968576.
 */
package com.umeng.socialize.a;

public final class c {
    public static int a = 2130968576;
    public static int b = 2130968577;
    public static int c = 2130968578;
    public static int d = 2130968579;
    public static int e = 2130968580;
    public static int f = 2130968581;
}
