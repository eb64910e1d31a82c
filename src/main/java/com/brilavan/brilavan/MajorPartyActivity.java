package com.brilavan.brilavan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 重大赛事（打开时不带任何参数）
 */
public class MajorPartyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_party);
    }
}
