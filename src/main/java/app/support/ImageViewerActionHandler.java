/*
 * Handles taps from the photo browser. handleEvent reads the action name from the src list and
 * routes it to the more-options sheet, opening a post URL, sharing, or opening a link (in one case
 * closing the viewer afterwards). Anything else goes to the parent handler. Most actions take the
 * MediaViewerModel passed as actionParam and find the current post and image by its indexes. They
 * report a tracking event through ServiceLocator's page provider before navigating through its
 * storage provider. Tracking relies on the hosting Context implementing PageNamed or
 * TrackListener, and shareContent and openCommentInput print any Throwable instead of passing it
 * on.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageViewerActionHandler extends PhotoBrowserActionHandler {

    public static final String ACTION_TAP_EVENT_IHOME = "ihomePhotoBrowserAction";


    /**
     * Action names that handleEvent looks for in the src list; when a list holds several, the
     * first match in the if-chain order wins.
     */
    public static final String ACTION_TAP_PARAM_MORE = "onMore";

    public static final String ACTION_TAP_PARAM_REVIEWPOST = "onReviewPost";

    public static final String ACTION_TAP_PARAM_SHARE = "share";

    public static final String ACTION_TAP_PARAM_ITEM_JUMP = "openUrl";


    //用于打开关联链接。
    public static final String ACTIION_EDIT_AVATAR = "closeAndOpenUrl";

    public static final String ACTION_OPEN_POST_URL = "openPostUrl";

    /**
     * Only List sources are handled; any other src is ignored and not passed to the parent.
     * Because the checks run in a fixed order, a list holding both "onMore" and "share" opens the
     * more sheet. onReviewPost and openPostUrl lead to the same method.
     */
    @Override
    public void handleEvent(View targetView, String eventSrc, Object src, Object actionParam, Object eventTarget, ArrayList data) {
        if (src instanceof List) {
            if (((List) src).contains(ACTION_TAP_PARAM_MORE)) {
                showMoreDialog(targetView.getContext());
            } else if (((List) src).contains(ACTION_TAP_PARAM_REVIEWPOST)) {
                openPostUrlAction(targetView, src, actionParam);
            } else if (((List) src).contains(ACTION_TAP_PARAM_SHARE)) {
                shareContent(targetView, actionParam);
            } else if (((List) src).contains(ACTIION_EDIT_AVATAR)) {
                openUrlAction(targetView, src, actionParam);
                //先跳转然后finish自身大图页
                Context context = targetView.getContext();
                // The viewer closes only when the view's Context is an Activity; otherwise the
                // link opens and the viewer stays.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            } else if (((List) src).contains(ACTION_TAP_PARAM_ITEM_JUMP)) {
                openUrlAction(targetView, src, actionParam);
            } else if (((List) src).contains(ACTION_OPEN_POST_URL)) {
                openPostUrlAction(targetView, src, actionParam);
            } else {
                // Action names not matched above fall back to PhotoBrowserActionHandler's own
                // handling.
                super.handleEvent(targetView, eventSrc, src, actionParam, eventTarget, data);
            }
        }
    }

    /**
     * Expects src as [actionName, url, trackEventName]. With only the action name it does nothing.
     * With three or more entries it first tracks the third entry with the current post id. For
     * example, ["openUrl", u, "ItemClick"] tracks ItemClick and then opens u.
     */
    private void openUrlAction(View targetView, Object src, Object action) {
        List actionParams = (List) src;
        if (actionParams.size() <= 1) {
            return;
        }
        if (actionParams.size() >= 3) {
            //埋点数据为第三个参数
            MediaViewerModel mediaViewerModel = (MediaViewerModel) action;
            HashMap<String, String> trackParams = new HashMap<String, String>();
            trackParams.put("post_id", mediaViewerModel.getCurrentPost().getPostId());
            // The Context must implement PageNamed here, since it is cast without an instanceof
            // check.
            ServiceLocator.getPageProvider().trackEvent(((PageNamed) targetView.getContext()).getPageName(), (String) actionParams.get(2), trackParams);
        }

        final Context context = targetView.getContext();

        ServiceLocator.getStorageProvider().openUrl(context, (String) actionParams.get(1));
    }

    /**
     * Reads postUrl from the ext map of the image at currentImageIndex in the post at
     * currentPostIndex. It then tracks the event named by src[1], if present, and opens postUrl.
     * When the image has no ext, postUrl stays null and is still passed to openUrl.
     */
    private void openPostUrlAction(View targetView, Object src, Object action) {
        //取出当前图片的postUrl
        final MediaViewerModel mediaViewerModel = (MediaViewerModel) action;
        final MediaModel currentMedia = mediaViewerModel.getContent().getPosts().get(mediaViewerModel.getCurrentPostIndex()).getMediaList().get(mediaViewerModel.getCurrentImageIndex());
        String postUrl = null;
        if (currentMedia.getExt() != null) {
            postUrl = (String) currentMedia.getExt().get("postUrl");
        }
        List actionParams = (List) src;
        // Tracking needs an event name at src index 1; a one-element list skips tracking but still
        // navigates.
        if (actionParams.size() >= 2) {
            MediaViewerModel mediaViewerModel1 = (MediaViewerModel) action;
            String postId = mediaViewerModel1.getCurrentPost().getPostId();
            String imageId = null;
            //postId为空时从第一张图片的ext中取postId和图片id
            if (TextUtils.isEmpty(postId) && mediaViewerModel1.getCurrentPost().getMediaList() != null && mediaViewerModel1.getCurrentPost().getMediaList().size() > 0
                    && mediaViewerModel1.getCurrentPost().getMediaList().get(0).getExt() != null) {
                // The fallback reads only the first media item's ext. A "postId" there replaces
                // the empty post id, and an "id" becomes image_id; otherwise image_id is tracked
                // as null.
                Object pId = mediaViewerModel1.getCurrentPost().getMediaList().get(0).getExt().get("postId");
                if (pId != null) {
                    postId = String.valueOf(pId);
                }
                Object iId = mediaViewerModel1.getCurrentPost().getMediaList().get(0).getExt().get("id");
                if (iId != null) {
                    imageId = String.valueOf(iId);
                }

            }
            HashMap<String, String> trackParams = new HashMap<String, String>();
            trackParams.put("post_id", postId);
            trackParams.put("image_id", imageId);
            ServiceLocator.getPageProvider().trackEvent(((PageNamed) targetView.getContext()).getPageName(), (String) actionParams.get(1), trackParams);
        }

        //跳转到该地址
        ServiceLocator.getStorageProvider().openUrl(targetView.getContext(), postUrl);
    }

    /**
     * Calls the parent hook first, then builds a ShareContent for the current post. The link comes
     * from the post ext "shareUrl", which JsonMediaViewerParser fills from clickUrl, and the
     * thumbnail is the first image. templateParams carries every image with its size, plus the
     * title, author name, avatar and post time. Any failure, such as a Context that is not an
     * Activity, is printed and the share is dropped.
     */
    @Override
    protected void shareContent(View targetView, Object action) {
        try {
            super.shareContent(targetView, action);
            //组织分享内容，调用分享
            MediaViewerModel mediaViewerModel = (MediaViewerModel) action;
            MediaPostModel post = mediaViewerModel.getContent().getPosts().get(mediaViewerModel.getCurrentPostIndex());

            ShareContent shareContent = new ShareContent();
            shareContent.businessId = "ihome_post";
            shareContent.description = "我分享给你了一个躺平页面，快来看看吧";
            shareContent.url = (String) post.getExt().get("shareUrl");
            shareContent.title = "我分享给你了一个躺平页面，快来看看吧";
            shareContent.wwMsgType = WWMessageType.WWMessageTypeDetail;


            // An empty media list leaves imageUrl unset, and the loop below then adds no images.
            if (post.getMediaList().size() > 0) {
                shareContent.imageUrl = post.getMediaList().get(0).getUrl();
            }

            final HashMap<String, Object> params = new HashMap<String, Object>();
            JSONArray array = new JSONArray();
            for (MediaModel mediaModel : post.getMediaList()) {
                JSONObject object = new JSONObject();
                object.put("image", mediaModel.getUrl());
                object.put("width", mediaModel.getWidth());
                object.put("height", mediaModel.getHeight());
                array.add(object);
            }
            params.put("images", array);
            params.put("title", post.getPostContent());
            // postAuthorName and postAuthorAvatar are the keys JsonMediaViewerParser copies from
            // the author's displayName and avatar.
            params.put("nick", post.getExt().get("postAuthorName"));
            params.put("avatar", post.getExt().get("postAuthorAvatar"));
            params.put("postTime", post.getPostDate());

            shareContent.templateParams = params;

            ShareBusiness.share((Activity) targetView.getContext(), shareContent);
            // Tracking fires after ShareBusiness.share returns, and only when the Context
            // implements TrackListener.
            if (targetView.getContext() instanceof TrackListener) {
                TrackListener listener = (TrackListener) targetView.getContext();
                listener.onTrack("photobrowser", "share", "");
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }

    /**
     * Shows the comment input over the view's root view, aimed at the current post id, under the
     * model's namespace and with the content's placeholder. It then attaches a callback: success
     * sends a local broadcast with result true and tracks "comment", while failure tracks the same
     * event with the failure JSON as extra data.
     */
    @Override
    protected void openCommentInput(View targetView, Object action) {
        try {
            //打开评论输入框
            MediaViewerModel model = (MediaViewerModel) action;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("namespace", model.getNamespace());
            params.put("targetId", model.getContent().getPosts().get(model.getCurrentPostIndex()).getPostId());
            params.put("placeholder", model.getContent().getCommentPlaceholder());
            CommentBizComponent.getInstance((Activity) targetView.getContext())
                    .show(targetView.getRootView(), params, true);
            CommentBizComponent.getInstance((Activity) targetView.getContext())
                    .setRequestCallback(new RequestCallback2() {
                        @Override
                        public void onFailure(Object object) {
                            handleFailure((JSONObject) object);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            handleSuccess((JSONObject) object);
                        }

                        public void handleSuccess(JSONObject object) {
                            try {
                                //发送评论广播
                                Intent intent = new Intent();
                                // Receivers registered with LocalBroadcastManager for this action
                                // learn that a comment was posted; the broadcast does not leave
                                // the app process.
                                intent.setAction("com.taobao.android.community.ACTION_IMAGE_VIEWER_COMMENT");
                                intent.putExtra("result", true);
                                LocalBroadcastManager.getInstance(targetView.getContext()).sendBroadcast(intent);
                                if (targetView.getContext() instanceof TrackListener) {
                                    TrackListener listener = (TrackListener) targetView.getContext();
                                    listener.onTrack("photobrowser", "comment", "");
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        public void handleFailure(JSONObject object) {
                            try {
                                if (targetView.getContext() instanceof TrackListener) {
                                    TrackListener listener = (TrackListener) targetView.getContext();
                                    // A null failure payload is sent as an empty string.
                                    listener.onTrackWithData("photobrowser", "comment", "", object == null ? "" : object.toString());
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
            //打开评论输入框的页面埋点
            if (targetView.getContext() instanceof PageNamed) {
                // The QuickComment page event carries getCurrentPost's id and is skipped when the
                // Context is not PageNamed.
                HashMap<String, String> trackParams = new HashMap<String, String>();
                trackParams.put("id", model.getCurrentPost().getPostId());
                ServiceLocator.getPageProvider().trackEvent(((PageNamed) targetView.getContext()).getPageName(), "QuickComment", trackParams);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a bottom sheet with complain and cancel entries. Complain needs the Context to
     * implement ActionCallback. If the cast fails, the Throwable is printed and the sheet stays
     * open, since dismiss comes after onComplain.
     */
    private void showMoreDialog(final Context context) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.photobrowser_bottomsheet_edit, null);
        contentView.findViewById(R.id.item_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ActionCallback callback = (ActionCallback) context;
                    callback.onComplain();
                    dialog.dismiss();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        contentView.findViewById(R.id.item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }
}
