/*
 * Wraps a base context and keeps a reference to the recording activity. getSystemService answers
 * the "audio" name from the application context and passes every other name on to the wrapped base
 * context.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.ContextWrapper;

public class TPRecordVideoActivity$13 extends ContextWrapper {
    public final TPRecordVideoActivity activity;

    public TPRecordVideoActivity$13(TPRecordVideoActivity activity, Context base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public Object getSystemService(String name) {
        // 音频服务取自 Application Context
        if ("audio".equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
