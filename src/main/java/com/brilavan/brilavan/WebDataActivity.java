package com.brilavan.brilavan;

/**
 * 比赛的数据直播页：网页 url，标题 title，同 WebActivity
 */
public class WebDataActivity extends WebActivity {
}
