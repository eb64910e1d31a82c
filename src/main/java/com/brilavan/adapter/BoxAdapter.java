package com.brilavan.adapter;

/**
 * 宝箱页面的适配器: BoxActivity only declares a field of this type (its grid is given no adapter).
 */
public class BoxAdapter {
}
