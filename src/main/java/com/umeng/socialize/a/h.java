/*
 * Holds twenty-eight public static non-final int fields whose values cover 2131296256 to
 * 2131296283, each value used exactly once but not in field order. For example A holds the lowest
 * value and B holds 2131296259, while a holds 2131296260, so a field's value cannot be inferred
 * from its letter's position.
 */
package com.umeng.socialize.a;

public final class h {
    public static int a = 2131296260;
    public static int b = 2131296257;
    public static int c = 2131296258;
    public static int d = 2131296264;
    public static int e = 2131296266;
    public static int f = 2131296267;
    public static int g = 2131296268;
    public static int h = 2131296263;
    public static int i = 2131296273;
    public static int j = 2131296269;
    public static int k = 2131296265;
    public static int l = 2131296270;
    public static int m = 2131296272;
    public static int n = 2131296271;
    public static int o = 2131296261;
    public static int p = 2131296262;
    public static int q = 2131296274;
    public static int r = 2131296275;
    public static int s = 2131296276;
    public static int t = 2131296277;
    public static int u = 2131296278;
    public static int v = 2131296279;
    public static int w = 2131296282;
    public static int x = 2131296283;
    public static int y = 2131296280;
    public static int z = 2131296281;
    public static int A = 2131296256;
    public static int B = 2131296259;
}
