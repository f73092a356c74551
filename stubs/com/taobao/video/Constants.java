// Stand-in for the short-video SDK's content keys (com.taobao.video.Constants).
package com.taobao.video;

public class Constants {

    public enum CONTENT_KEY {
        PAGE_URL("page_url"),
        BIZ_GROUP_NAME("bizGroupName"),
        VIDEO_PLAY_SCENES("videoPlayScenes"),
        MUTE_BY_DEFAULT_FLAG("muteByDefaultFlag"),
        SHOW_MUTE_BUTTON("showMuteButton");

        private final String name;

        CONTENT_KEY(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
