// Stand-in for the AV SDK's player configuration (com.taobao.avplayer): its builder makes a player holder. A video
// player is a device here: the holder gets a black view of the configured size and never plays; the other options
// are taken and not kept.
package com.taobao.avplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.avplayer.interactivelifecycle.frontcover.model.FrontCoverData;

public class AvPlayerConfig {

    public static class Builder {
        private final Context context;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            return this;
        }

        public Builder setMute(boolean mute) {
            return this;
        }

        public Builder setShowControls(boolean show) {
            return this;
        }

        public Builder setVideoUrl(String url) {
            return this;
        }

        public Builder setVideoId(String videoId) {
            return this;
        }

        public Builder setVideoSource(String source) {
            return this;
        }

        public Builder setLoop(boolean loop) {
            return this;
        }

        public Builder setShowMuteIcon(boolean show) {
            return this;
        }

        public Builder setNeedFrontCover(boolean need) {
            return this;
        }

        public Builder setFrontCoverData(FrontCoverData cover) {
            return this;
        }

        public AvPlayerHolder build() {
            View view = new View(context);
            view.setBackgroundColor(Color.BLACK);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return new AvPlayerHolder(view);
        }
    }
}
