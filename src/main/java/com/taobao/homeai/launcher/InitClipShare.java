package com.taobao.homeai.launcher;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 剪切板解析模块: puts the text on the clipboard at launch into the launch params under
 * "clipText", for the share-code parsing that follows.
 */
public class InitClipShare implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || params == null) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            params.put("clipText", clip.getItemAt(0).getText().toString());
        }
    }
}
