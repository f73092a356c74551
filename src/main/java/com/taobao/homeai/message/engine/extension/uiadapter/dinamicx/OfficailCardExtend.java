/*
 * Supplies card actions for the message flow. Each method is annotated with WANGWANG and WANGX,
 * takes a context and a string parameter map, and returns an ActionResult. open builds a URL from
 * the content parameter plus the other non-empty parameters and navigates to it through Nav.
 * photoBrowser builds the URL the same way and shows it in the image viewer. mscopy copies content
 * to the clipboard on the main thread. When content is missing, open and mscopy log an error
 * through MsgLogUtil, while photoBrowser reports a failed result.
 */
package com.taobao.homeai.message.engine.extension.uiadapter.dinamicx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;

import java.util.Map;

/**
 * 消息扩展能力
 */
@Keep
public class OfficailCardExtend implements IkeepClassForProguard {

    private static final String TAG = "OfficailCardExtend";

    @WANGWANG
    @WANGX
    public ActionResult open(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        // Success is set up front and stays true even when content turns out to be missing; that
        // case is only logged.
        actionResult.setSuccess(true);
        String content = params.get("content");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // When content is null, every entry is skipped. The loop then adds nothing, and the
            // null falls through to the error log below.
            if ("content".equals(entry.getKey()) || content == null) {
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            //先兼容含有 ? 的链接
            if (!content.contains("?")) {
                content += "?";
            } else {
                content += "&";
            }
            // Example: content "a.com/p" with params {id: "7", from: "x"} becomes
            // "a.com/p?id=7&from=x". The first parameter adds "?", and each later one sees it and
            // adds "&". Parameter order follows the map's iteration order.
            content += entry.getKey() + "=" + entry.getValue();
        }
        if (!TextUtils.isEmpty(content)) {
            //兼容无http问题
            if (TextUtils.isEmpty(Uri.parse(content).getScheme())) {
                content = "http://" + content;
            }
            Nav.from(context).toUri(content);
        } else {
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeOfficial, "template open content is null", true);
        }
        return actionResult;
    }

    @WANGWANG
    @WANGX
    public ActionResult mscopy(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        actionResult.setSuccess(true);
        String content = params.get("content");
        if (!TextUtils.isEmpty(content)) {
            copyToBoard(context, content);
        } else {
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeOfficial, "template mscopy content is null", true);
        }
        return actionResult;
    }

    private void copyToBoard(Context context, String text) {
        // Posts to the main looper so that the clipboard write and the toast run on the UI thread,
        // whichever thread invoked the action.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("iHomeMsg", text);
                clip.setPrimaryClip(clipData);
                Toast.makeText(context, 2131757326, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @WANGWANG
    @WANGX
    public ActionResult photoBrowser(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String content = params.get("content");
        if (TextUtils.isEmpty(content)) {
            // Unlike open and mscopy, empty content here returns a failed result, and nothing is
            // launched or logged.
            actionResult.setSuccess(false);
        } else {
            actionResult.setSuccess(true);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if ("content".equals(entry.getKey())) {
                    continue;
                }
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                //先兼容含有 ? 的链接
                if (!content.contains("?")) {
                    content += "?";
                } else {
                    content += "&";
                }
                content += entry.getKey() + "=" + entry.getValue();
            }
            if (!TextUtils.isEmpty(content)) {
                ImageViewerLauncher.ImageViewerOptions options = new ImageViewerLauncher.ImageViewerOptions("avatar");
                // The image is opened with the application context rather than the passed context,
                // using viewer options tagged "avatar".
                ImageViewerLauncher.openImage(AppContext2.getApplication(), content, options);
            } else {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeOfficial, "template photoBrowser open content is null", true);
            }
        }
        return actionResult;
    }
}
