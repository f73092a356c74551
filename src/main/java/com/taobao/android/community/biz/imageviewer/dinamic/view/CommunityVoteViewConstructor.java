/*
 * Supplies and binds a LikeComponent used as a vote button. setAttributes builds a LikeStyleConfig
 * from the icon size, offset and icon URL attributes. When the data source holds a
 * MediaViewerModel, it sets the vote state for the current post and installs a click listener.
 * Each click sends a local broadcast with the new vote state and count, and reports tracking
 * events to the hosting context.
 */
package com.taobao.android.community.biz.imageviewer.dinamic.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.community.like.component.LikeComponent;
import com.taobao.android.community.like.component.LikeStyleConfig;
import com.taobao.android.dinamic.dinamic.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.CountFormatter;
import app.support.DataSource;
import app.support.PageNamed;
import app.support.ParseUtils;
import app.support.TrackListener;

public class CommunityVoteViewConstructor extends h {

    public static final String VIEW_IDENTIFIER = "CommunityVote";
    private static String TAG = "VoteViewConstructor";


    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet) {
        return new LikeComponent(context, attributeSet);
    }

    @Override
    public void setAttributes(final View view, Map<String, Object> values, ArrayList<String> strings, final DataSource dataSource) {
        // Icon width, height and offsets arrive as strings and go to parseNpInt, with 20 for icon
        // sizes and 0 for offsets as its second argument.
        String iconSize = (String) values.get("cIconWidth");
        String iconHeight = (String) values.get("cIconHeight");
        String offsetX = (String) values.get("offsetX");
        String offsetY = (String) values.get("offsetY");
        LikeStyleConfig config = new LikeStyleConfig();
        config.textStyle = 0;
        config.iconWidth = ParseUtils.parseNpInt(iconSize, 20);
        config.iconHeight = ParseUtils.parseNpInt(iconHeight, 20);
        config.offsetX = ParseUtils.parseNpInt(offsetX, 0);
        config.offsetY = ParseUtils.parseNpInt(offsetY, 0);
        config.anchorMode = LikeStyleConfig.AnchorMode.LEFT_TOP;
        config.useAnchorMode = true;
        // Icon URLs start empty and are replaced only when their keys exist; a key mapped to null
        // gives a null URL.
        config.unlikedIconUrl = "";
        config.likedIconUrl = "";
        if (values.containsKey("voteNormalIconUrl")) {
            config.unlikedIconUrl = (String) values.get("voteNormalIconUrl");
        }
        if (values.containsKey("voteSelectedIconUrl")) {
            config.likedIconUrl = (String) values.get("voteSelectedIconUrl");
        }
        final LikeComponent component = (LikeComponent) view;
        // The style is applied before the data checks, so the view is styled even when no model is
        // bound.
        component.setConfigStyle(config);
        if (dataSource == null || dataSource.getData() == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // getData must hold a MediaViewerModel; any other type throws ClassCastException here.
        final MediaViewerModel viewerModel = (MediaViewerModel) dataSource.getData();


        // extra identifies the voted resource: the namespace as app, cResourceName as name and the
        // current post's id.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("resourceApp", viewerModel.getNamespace());
        extra.put("resourceName", (String) values.get("cResourceName"));
        extra.put("resourceId", viewerModel.getCurrentPost().getPostId());
        String state = (String) values.get("cIsVoted");
        // The state is set only when cIsVoted is present. Boolean.valueOf gives true only for
        // "true" in any case, so "TRUE" gives true and "1" gives false.
        if (state != null) {
            component.setCurrentState(Boolean.valueOf(state), viewerModel.getCurrentPost().getVoteNum(),
                    CountFormatter.formatCount(viewerModel.getCurrentPost().getVoteNum()), extra);
        }

        component.setOnLikeClickListener(new LikeComponent.OnLikeClickListener() {
            @Override
            public void onLikeClick(boolean isVoted, int count) {
                try {
                    Intent intent = new Intent();
                    // Receivers registered with LocalBroadcastManager for this action get the post
                    // id, new count and voted flag; result is always true.
                    intent.setAction("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE");
                    intent.putExtra("voteNumber", count);
                    intent.putExtra("result", true);
                    intent.putExtra("isVoted", isVoted);
                    intent.putExtra("postId", viewerModel.getCurrentPost().getPostId());
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                    if (view.getContext() instanceof PageNamed) {
                        Map<String, String> map = new HashMap<String, String>();
                        // mode is 1 for a vote and 0 for an unvote.
                        map.put("mode", String.valueOf(isVoted ? 1 : 0));
                        map.put("id", viewerModel.getCurrentPost().getPostId());
                        ServiceLocator.getPageProvider().trackEvent(((PageNamed) view.getContext()).getPageName(), "Like", map);
                    }
                    if (view.getContext() instanceof TrackListener) {
                        // A vote calls onTrack, and an unvote calls onTrackWithData with an empty
                        // data string.
                        if (isVoted) {
                            ((TrackListener) view.getContext()).onTrack("photobrowser","like","");
                        } else {
                            ((TrackListener) view.getContext()).onTrackWithData("photobrowser","like","","");
                        }
                    }
                } catch (Throwable e) {
                    // On failure the error message is reported through TrackListener; if the
                    // context is not one, the ClassCastException from the cast is caught and
                    // printed.
                    try {
                        ((TrackListener) view.getContext()).onTrackWithData("photobrowser","like","",e.getMessage());
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }

                }
            }
        });


    }
}
