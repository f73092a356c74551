/*
 * Registers the app's named event handlers and view constructors by handing each tag and instance
 * to com.taobao.android.dinamic.a_2.a().a. registerDefaults is the entry point and calls the two
 * helpers once per tag. The helpers differ only in how they handle failure: view-constructor
 * failures are logged, while event-handler failures are sent as a tracking event. A static
 * volatile flag makes later calls to registerDefaults return at once.
 */
package com.taobao.android.cmykit;

import android.support.annotation.NonNull;
import android.util.Log;

import com.taobao.android.cmykit.component.CMYNodeTextView2Constructor;
import com.taobao.android.cmykit.component.ExpandableTextViewConstruct;
import com.taobao.android.cmykit.component.ReplyTextViewConstructor;
import com.taobao.android.cmykit.component.TransitionImageViewConstructor;
import com.taobao.android.cmykit.component.TwoFormsConstructor;
import com.taobao.android.cmykit.event.CommentDialogEventHandler;
import com.taobao.android.cmykit.event.CommentEventHandler;
import com.taobao.android.cmykit.event.AvatarEventHandler;
import com.taobao.android.cmykit.event.JumpEventHandler;
import com.taobao.android.cmykit.event.MoreOperateEventHandler;
import com.taobao.android.cmykit.event.PraiseEventHandler;
import com.taobao.android.cmykit.event.ShareEventHandler;
import com.taobao.android.cmykit.event.TwoFormsPraiseEventHandler;
import com.taobao.android.cmykit.event.UserListChangeHandler;
import com.taobao.android.dinamic.dinamic.h;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {

    /**
     * Set before any registration runs, so a later call skips them all even if an individual
     * registration failed and was caught in a helper.
     */
    private static volatile boolean initialized = false;

    public static void registerViewConstructor(String tag, h viewConstructor) {
        try {
            // Only DinamicException is caught here, so any other exception propagates to
            // registerDefaults.
            com.taobao.android.dinamic.a_2.a().a(tag, viewConstructor);
        } catch (DinamicException e) {
            e.printStackTrace();
            Log.e("Page_iHomeAPP_Home", "registerViewConstructor: " + e.getMessage());
        }
    }

    public static void registerEventHandler(@NonNull String tag, final com.taobao.android.dinamic.dinamic.a_2 eventHandler) {
        // Unlike registerViewConstructor, any Exception is caught and reported as a click event
        // instead of being logged.
        try {
            com.taobao.android.dinamic.a_2.a().a(tag, eventHandler);
        } catch (Exception e) {
            Map<String, String> exceptionMap = new HashMap<>();
            // e.getMessage() may be null, in which case failedReason is stored with a null value.
            exceptionMap.put("failedReason", e.getMessage());
            EventTrackUtils.trackClickEvent("Page_iHomeAPP_Home", "click", exceptionMap);
        }
    }

    public static void registerDefaults() {
        if (initialized) {
            return;
        }
        initialized = true;

        // JumpEventHandler is also registered under "cmy_open_url", as a second separate instance.
        registerEventHandler("openURL", new JumpEventHandler());

        registerEventHandler("ugc_share", new ShareEventHandler());
        registerEventHandler("ugc_like", new TwoFormsPraiseEventHandler());
        registerEventHandler("ugc_more", new MoreOperateEventHandler());
        registerEventHandler("authors_reload", new UserListChangeHandler());
        registerEventHandler("cmy_open_url", new JumpEventHandler());
        registerEventHandler("cmy_browse_comment", new CommentEventHandler());
        registerEventHandler("cmy_content_like", new PraiseEventHandler());
        registerEventHandler("cmy_publish_comment", new CommentDialogEventHandler());
        registerEventHandler("commentImageTap", new AvatarEventHandler());

        // register view constructors
        registerViewConstructor("ExpandableTextView", new ExpandableTextViewConstruct());
        // The constructors are registered only after all handlers, each under the tag string that
        // names it.
        registerViewConstructor("CMYReplyTextView", new ReplyTextViewConstructor());
        registerViewConstructor("TransitionImageView", new TransitionImageViewConstructor());
        registerViewConstructor("TwoForms", new TwoFormsConstructor());
        registerViewConstructor("CMYNodeTextView", new CMYNodeTextView2Constructor());
    }

}
