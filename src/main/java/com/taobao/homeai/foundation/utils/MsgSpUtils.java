/*
 * Stores message-module strings in the single private preferences file named by SP_FILE_NAME.
 * Reads go straight to that file's preferences; writes take a fresh editor, set one key and call
 * apply.
 */
package com.taobao.homeai.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;

/**
 * 消息模块保存数据的SP
 */
public class MsgSpUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * 消息模块保存数据的文件名
     */
    public static final String SP_FILE_NAME = "msg_sp_private";

    /**
     * 通知提示SP名称
     */
    public static final String MSG_NOTICE_TIPS = "msg_notice_setting_tips_show";

    /**
     * The file is opened again on each call with MODE_PRIVATE, so only this app can read it; the
     * method is synchronized on the class but keeps no cache of its own.
     */
    private static synchronized SharedPreferences getMsgPreferences() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SharedPreferences) ipChange.ipc$dispatch("a.()Landroid/content/SharedPreferences;", new Object[0]);
        }


        return AppContext2.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    }

    private static SharedPreferences.Editor getMsgEditor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("b.()Landroid/content/SharedPreferences$Editor;", new Object[0]);
        }


        return getMsgPreferences().edit();
    }

    public static String getMsgString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }


        // Returns defaultValue when the key is absent; a key stored with a non-String type makes
        // getString throw ClassCastException.
        return getMsgPreferences().getString(key, defaultValue);
    }

    public static void putMsgString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, value});
            return;
        }


        SharedPreferences.Editor editor = getMsgEditor();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getMsgString sees the new value, but a failed disk write is not reported.
        editor.apply();
    }

}
