/*
 * Holds thirteen public static int fields, a through m, with consecutive values from 2130837504 to
 * 2130837516; being non-final, any code can reassign them.
 */
package com.umeng.socialize.a;

public final class g {
    public static int a = 2130837504;
    public static int b = 2130837505;
    public static int c = 2130837506;
    public static int d = 2130837507;
    public static int e = 2130837508;
    public static int f = 2130837509;
    public static int g = 2130837510;
    public static int h = 2130837511;
    public static int i = 2130837512;
    public static int j = 2130837513;
    public static int k = 2130837514;
    public static int l = 2130837515;
    public static int m = 2130837516;
}
