/*
 * Builds the page's media view from its arguments in onCreateView and returns that view as the
 * fragment's root. The picture's touch callbacks become BubbleEvents sent to the listener set
 * through setImageDetailChangeListener. Nothing is sent while no listener is set.
 */
package com.taobao.message.chat.interactive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.OnImageTouchListener;
import com.taobao.message.uibiz.mediaviewer.view.ZoomImageView;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;

/**
 * The interactive page's media: the message's picture (zoomable) or, for a video message (105), its player, from
 * the page's bundle (MESSAGE_PARAM_MEDIA_URL, MESSAGE_PARAM_MSG_TYPE). Touches on the picture go to the page as the
 * media viewer's events.
 */
public class InteractiveDetailFragment extends Fragment implements OnImageTouchListener {
    /**
     * May stay null; send checks it before each event.
     */
    private IImageDetailControlListener mListener;

    public void setImageDetailChangeListener(IImageDetailControlListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle, so the URL is null and the type 0, which gives
        // a picture view.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String url = args.getString("MESSAGE_PARAM_MEDIA_URL");
        // Only type 105 gets the player; every other type, 0 included, gets a picture.
        if (args.getInt("MESSAGE_PARAM_MSG_TYPE") == 105) {
            VideoProxyView player = new VideoProxyView(getContext());
            player.loadVideo(null, url);
            return player;
        }
        ZoomImageView image = new ZoomImageView(getContext());
        image.setImageUrl(url);
        // Only the picture reports touches; no touch listener is attached to the player here.
        image.setOnImageTouchListener(this);
        return image;
    }

    /**
     * Events raised before a listener is set are dropped, not queued.
     */
    private void send(String event) {
        if (mListener != null) {
            mListener.handleEvent(new BubbleEvent<>(event));
        }
    }

    @Override
    public void onSingleTouch() {
        send(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH);
    }

    @Override
    public void onLongTouch(View view) {
        send(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK);
    }

    /**
     * Double taps send no event, so the page hears nothing for them.
     */
    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onScaleBegin() {
        send(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN);
    }
}
