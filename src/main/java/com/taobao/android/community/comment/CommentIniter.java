/*
 * Component init hook that registers CommentBizPlugin with the JS bridge plugin manager and
 * installs CommentImgProvider as the panel's image event source.
 */
package com.taobao.android.community.comment;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.android.community.comment.jsbridge.CommentBizPlugin;
import com.taobao.android.community.core.IComponentInit;

public class CommentIniter implements IComponentInit {
    @Override
    public void init() {
        WVPluginManager.registerPlugin("TBCommunityCommitJSBridge", CommentBizPlugin.class);
        CommentReplyComponent.setImgEvent(new CommentImgProvider());
    }
}
