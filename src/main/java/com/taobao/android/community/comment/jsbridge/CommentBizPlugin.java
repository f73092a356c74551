/*
 * Dispatches calls from a web page to the native comment panel, where four action names show, hide
 * or reset the panel or publish a comment. Showing the panel installs callbacks on the
 * CommentBizComponent instance for the web view's context. Those callbacks report publish results
 * and the draft text back to the page as "TBCommunityCommit.Event.*" events. Sending builds a
 * one-off CommentService request from the page's JSON parameters. Every path reads mWebView's
 * context, so the web view must be present when actions arrive.
 */
package com.taobao.android.community.comment.jsbridge;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.c;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.comment.CommentConfig;
import com.taobao.android.community.comment.CommentReplyComponent;
import com.taobao.android.community.comment.event.CommentOptBroadcast;
import com.taobao.android.community.comment.img.CommentImgResult;
import com.taobao.android.community.comment.request.CommentService;
import com.taobao.android.community.common.RequestCallback2;

import java.util.HashMap;

@Keep
public class CommentBizPlugin extends c {
    public static final String ACTION_COMMENT_CHANGE = "ACTION_COMMENT_CHANGE";
    public static final String PLUGIN_NAME = "TBCommunityCommitJSBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Stays false only for unrecognized actions; each known action returns true right after
        // dispatching.
        boolean ret = false;
        if ("showCommitView".equals(action)) {
            showCommitView(params, wvCallBackContext);
            return true;
        } else if ("hideCommitView".equals(action)) {
            dismissCommentPanel();
            return true;
        } else if ("resetCommitView".equals(action)) {
            resetCommentPanel();
            return true;
        } else if ("sendComments".equals(action)) {
            sendComment(params, wvCallBackContext);
            return true;
        }

        return ret;
    }

    private void showCommitView(final String params, final WVCallBackContext callback) {
        // The page's JSON object becomes a raw HashMap, which is handed to the panel and later
        // read for "postId".
        final HashMap paramMap = JSONObject.parseObject(params, HashMap.class);
        CommentBizComponent.getInstance(mWebView.getContext()).show(mWebView.getContext(), paramMap, true);
        // Set on the same component instance that show was called on, so the callbacks belong to
        // this showCommitView call's page callback.
        CommentBizComponent.getInstance(mWebView.getContext()).setRequestCallback(new RequestCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject postEntityList) {
                if (callback != null) {
                    try {
                        // On success the page is notified first. Two local broadcasts follow: a
                        // bare ACTION_COMMENT_CHANGE, and a CommentOptBroadcast ADD for the post
                        // with empty comment and reply ids and the response's "resultDict" as
                        // extra.
                        callback.fireEvent("TBCommunityCommit.Event.Commit", postEntityList.toJSONString());
                        Intent intent = new Intent(ACTION_COMMENT_CHANGE);
                        LocalBroadcastManager.getInstance(mWebView.getContext()).sendBroadcast(intent);
                        CommentOptBroadcast.sendCommentOpt(
                                mWebView.getContext(),
                                "comment",
                                (String)paramMap.get("postId"),
                                "",
                                "",
                                CommentOptBroadcast.TypeEnum.ADD,
                                postEntityList.getJSONObject("resultDict")
                                );
                    } catch (Throwable e) {
                        // An exception in any step, such as a non-string postId, skips the
                        // remaining steps and is only printed.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(JSONObject entity) {
                if (callback != null) {
                    try {
                        // Failure forwards the response to the page under the same Commit event
                        // name, and no broadcasts are sent.
                        callback.fireEvent("TBCommunityCommit.Event.Commit", entity.toJSONString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        CommentBizComponent.getInstance(mWebView.getContext()).setOnDismissListener(new CommentReplyComponent.DismissListener() {
            @Override
            public void dismissed(String text, View imgContainer) {
                // When the panel closes, the page receives the current text as the HideText event.
                // The image list is added only if the image handler returns a result.
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("text", text);
                        // Image data comes from the configured image event handler, which reads
                        // the panel's image container.
                        CommentImgResult result = CommentConfig.getImgEvent().provideImgResult(imgContainer, CommentBizComponent.getInstance(mWebView.getContext()));
                        if (result != null) {
                            jsonObject.put("images", result.commentImgList);
                        }
                        callback.fireEvent("TBCommunityCommit.Event.HideText", jsonObject.toJSONString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void dismissCommentPanel() {
        CommentBizComponent.getInstance(mWebView.getContext()).dismiss();
    }

    private void resetCommentPanel() {
        CommentBizComponent.getInstance(mWebView.getContext()).reset();
    }

    private void sendComment(String params, final WVCallBackContext callback) {
        // Before publishing, the image handler inspects the panel's image view. A result with
        // enablePublish false cancels the send, with no event fired to the page.
        CommentImgResult commentImgResult = CommentConfig.getImgEvent().provideImgResult(CommentBizComponent.getInstance(mWebView.getContext()).getCommentReplyComponent().getImgView(),
                CommentBizComponent.getInstance(mWebView.getContext()));
        if (commentImgResult != null && !commentImgResult.enablePublish) {
            return;
        }
        HashMap paramMap = JSONObject.parseObject(params, HashMap.class);
        new CommentService.Builder()
                .setRequestParams(paramMap)
                .setCallback(new RequestCallback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        if (callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // On success the page gets commitResult as the string "true" and
                                // the raw response under resultDict, the same key the show path
                                // reads its broadcast extra from.
                                jsonObject.put("commitResult", String.valueOf(true));
                                jsonObject.put("resultDict", object);
                                callback.fireEvent("TBCommunityCommit.Event.Commit", jsonObject.toJSONString());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(JSONObject object) {
                        try {
                            // Failure passes the raw response JSON to the page unchanged.
                            callback.fireEvent("TBCommunityCommit.Event.Commit", object.toJSONString());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .sendComment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
