package com.brilavan.brilavan;

/**
 * 规则页（如竞猜规则）：网页 url，标题 title，同 WebActivity
 */
public class WebGuizeActivity extends WebActivity {
}
