// Stand-in for the mPaaS framework's AppCompatActivity base: a plain AppCompatActivity.
package com.alipay.mobile.framework.app.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
