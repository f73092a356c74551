/*
 * An activity that finishes itself as soon as it is created and shows no content.
 */
package com.taobao.appbundle.fake

import android.os.Bundle

import com.taobao.appbundle.activity.BaseSplitActivity

class FakeActivity : BaseSplitActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.finish()
    }
}
