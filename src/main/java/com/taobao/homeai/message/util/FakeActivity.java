/*
 * Finishes itself right after the super onCreate call, so starting it never displays a screen of
 * its own.
 */
package com.taobao.homeai.message.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FakeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
