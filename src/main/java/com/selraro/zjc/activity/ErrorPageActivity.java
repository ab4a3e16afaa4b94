/*
 * Displays only the error page layout and has no logic of its own; NetworkTest shows MainActivity
 * opening it after connectivity is lost.
 */
package com.selraro.zjc.activity;

import android.os.Bundle;

import com.selraro.zjc.R;

import app.ui.BaseActivity;

/**
 * Shown when the network is lost.
 */
public class ErrorPageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_page);
    }
}
