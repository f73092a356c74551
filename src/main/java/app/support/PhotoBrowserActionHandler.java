/*
 * Reacts to taps in the photo browser's dynamic template: the event's source list names an action,
 * and the handler records a share, clicks like, opens the comment input or the comment list, or
 * closes the activity. The comment and share paths read the current post from a MediaViewerModel
 * passed as the model, and send a page tracking event when the context implements PageNamed. The
 * share, vote and comment actions wrap their work in a Throwable catch, so a wrong model or
 * missing data stops that action without reaching the caller.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.like.component.LikeComponent;
import com.taobao.android.dinamic.dinamic.DescWeexController;
import com.taobao.android.nav.Nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoBrowserActionHandler extends DescWeexController {

    /**
     * Name of the tap event; the constants below are the action words looked for in the event
     * source list.
     */
    public static final String ACTION_TAP_EVENT = "communityPhotoBrowserAction";
    public static final String ACTION_TAP_PARAM_CLOSE = "close";
    public static final String ACTION_TAP_PARAM_SHARE = "share";
    public static final String ACTION_TAP_PARAM_VOTE = "onVote";
    public static final String ACTION_TAP_PARAM_OPEN_COMMENT_INPUT = "commentInput";
    public static final String ACTION_TAP_PARAM_OPEN_COMMENT_LIST = "openCommentList";

    @Override
    public void handleEvent(View view, String eventName, Object source, Object model, Object callback, ArrayList args) {
        super.handleEvent(view, eventName, source, model, callback, args);
        // Actions are tested in a fixed order and only the first word found runs, so a list
        // holding both share and close only shares; a source that is not a List is ignored after
        // the super call.
        if (source instanceof List) {
            List sourceList = (List) source;
            if (sourceList.contains(ACTION_TAP_PARAM_SHARE)) {
                shareContent(view, model);
            } else if (sourceList.contains(ACTION_TAP_PARAM_VOTE)) {
                try {
                    // A vote clicks every LikeComponent among the tapped view's direct children;
                    // deeper descendants are not searched.
                    if (view instanceof ViewGroup) {
                        int childCount = ((ViewGroup) view).getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = ((ViewGroup) view).getChildAt(i);
                            if (childView instanceof LikeComponent) {
                                ((LikeComponent) ((ViewGroup) view).getChildAt(i)).performClick();
                            }
                        }
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } else if (sourceList.contains(ACTION_TAP_PARAM_OPEN_COMMENT_INPUT)) {
                openCommentInput(view, model);
            } else if (sourceList.contains(ACTION_TAP_PARAM_OPEN_COMMENT_LIST)) {
                openCommentList(view, model);
            } else if (sourceList.contains(ACTION_TAP_PARAM_CLOSE)) {
                // Close works only when the view's context is itself an Activity; it records
                // leave_reason 0 on the activity's intent before finishing.
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).getIntent().putExtra("leave_reason", 0);
                    ((Activity) view.getContext()).finish();
                }
            }
        }
    }

    /**
     * Shows the comment input over the root view, aimed at the post at the current index, with the
     * content's placeholder text.
     */
    protected void openCommentInput(View view, Object model) {
        try {
            MediaViewerModel dataModel = (MediaViewerModel) model;
            HashMap param = new HashMap();
            param.put("namespace", dataModel.getNamespace());
            param.put("targetId", dataModel.getContent().getPosts().get(dataModel.getCurrentPostIndex()).getPostId());
            param.put("placeholder", dataModel.getContent().getCommentPlaceholder());
            CommentBizComponent.getInstance(view.getContext()).show(view.getRootView(), param, true);
            CommentBizComponent.getInstance(view.getContext()).setRequestCallback(new RequestCallback2() {
                @Override
                public void onSuccess(Object data) {
                    onCommentSuccess((JSONObject) data);
                }


                @Override
                public void onFailure(Object data) {
                    onCommentFailure((JSONObject) data);
                }


                public void onCommentSuccess(JSONObject data) {
                    try {
                        // A successful comment is announced by a local broadcast on this action
                        // with result true, then tracked as photobrowser/comment when the context
                        // implements TrackListener.
                        Intent intent = new Intent("com.taobao.android.community.ACTION_IMAGE_VIEWER_COMMENT");
                        intent.putExtra("result", true);
                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                        if (view.getContext() instanceof TrackListener) {
                            ((TrackListener) view.getContext()).onTrack("photobrowser", "comment", "");
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }


                public void onCommentFailure(JSONObject data) {
                    try {
                        // Failures are tracked with the response text, or an empty string when no
                        // data came back.
                        if (view.getContext() instanceof TrackListener) {
                            ((TrackListener) view.getContext()).onTrackWithData("photobrowser", "comment", "", data == null ? "" : data.toString());
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Tracked as soon as the input is shown, not when a comment is sent.
            if (view.getContext() instanceof PageNamed) {
                HashMap map = new HashMap();
                map.put("id", dataModel.getCurrentPost().getPostId());
                ServiceLocator.getPageProvider().trackEvent(((PageNamed) view.getContext()).getPageName(), "QuickComment", map);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the comment dialog for the post at the current index, passing its id as postId.
     */
    protected void openCommentList(View view, Object model) {
        try {
            MediaViewerModel dataModel = (MediaViewerModel) model;
            Bundle bundle = new Bundle();
            bundle.putString("postId", dataModel.getContent().getPosts().get(dataModel.getCurrentPostIndex()).getPostId());
            try {
                // Navigation asks for a result with request code 1; if Nav throws, the same URL
                // and extras are opened through the storage provider instead.
                Nav.from(view.getContext()).forResult(1).withExtras(bundle).toUri("ihome://m.taobao.com/ihome/commentDialog");
            } catch (Throwable ex) {
                ServiceLocator.getStorageProvider().openUrlWithExtras(view.getContext(), "ihome://m.taobao.com/ihome/commentDialog", bundle);
            }
            if (view.getContext() instanceof PageNamed) {
                HashMap map = new HashMap();
                map.put("id", dataModel.getCurrentPost().getPostId());
                ServiceLocator.getPageProvider().trackEvent(((PageNamed) view.getContext()).getPageName(), "OpenCommentList", map);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sharing here only records a Share tracking event with the current post id, and only when the
     * context implements PageNamed.
     */
    protected void shareContent(View view, Object model) {
        try {
            if (view.getContext() instanceof PageNamed) {
                HashMap map = new HashMap();
                map.put("id", ((MediaViewerModel) model).getCurrentPost().getPostId());
                ServiceLocator.getPageProvider().trackEvent(((PageNamed) view.getContext()).getPageName(), "Share", map);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
