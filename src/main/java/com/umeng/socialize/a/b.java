/*
 * Declares an empty final class with no fields or methods.
 */
package com.umeng.socialize.a;

public final class b {
}
