/*
 * Activity whose onCreate only asks the ShareBizAdapter singleton for its share engine, printing
 * and swallowing any exception that call throws; it does nothing else.
 */
package com.taobao.homeai.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.share.multiapp.ShareBizAdapter;

/**
 * 微信回调处理入口Activity
 */
public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ShareBizAdapter.getInstance().getShareEngine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
