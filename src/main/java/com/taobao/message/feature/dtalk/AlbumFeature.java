/*
 * Opens a media picker when a chat raises the "album" bubble event. The picker service is taken
 * from DelayInitContainer when the component mounts. If an album event arrives before that, or no
 * picker is registered, the event is still consumed but nothing opens.
 */
package com.taobao.message.feature.dtalk;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.tphome.R;

@ExportExtension
public class AlbumFeature extends ChatBizFeature {

    /**
     * Stays null until componentWillMount runs, and also when the container has no MediaPicker;
     * handleAlbumClick checks for this.
     */
    private MediaPicker mediaPickService;
    public static final String NAME = "extension.message.chat.album";

    public AlbumFeature() {

    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        mediaPickService = DelayInitContainer.getInstance().get(MediaPicker.class);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Album events return true and are not passed to the super handler; every other event is.
        if (equalsEvent(bubbleEvent, "album")) {
            handleAlbumClick();
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    private void handleAlbumClick() {
        if(mediaPickService != null) {
            // The request uses the chat's context, identity and data source, and allows up to nine
            // items, with videos and image editing on and the original-size option off.
            Intent intent = new MediaPicker.RequestBuilder(mContext, mIdentity, mDataSource)
                    .setEnableVideo(true)
                    .setMaxCount(9)
                    .setEnableEditImage(true)
                    .setEnableOriginal(false)
                    .setDefaultImageResId(R.drawable.aliwx_default_image)
                    .build();

            // 101 is the request code sent with the picker launch.
            mediaPickService.startMediaPickActivity(mContext, 101, intent);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
