package com.taobao.appbundle.activity

import android.content.Context
import android.support.v7.app.AppCompatActivity

import com.google.android.play.core.splitcompat.SplitCompat

abstract class BaseSplitActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        // The base context must be attached before SplitCompat installs into this activity.
        super.attachBaseContext(newBase)
        // Makes the code and resources of installed split modules available to this activity.
        SplitCompat.installActivity(this)
    }
}
