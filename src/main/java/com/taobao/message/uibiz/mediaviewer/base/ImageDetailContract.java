/*
 * Groups the viewer's configuration and its event names. Props carries the options as public
 * mutable fields, and Event lists the string names of the events the page sends up. All the names
 * share the "event.mediaviewer." prefix, and the image and video ones are further grouped under
 * "image." and "video.".
 */
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/** The media viewer's options (props) and the events its page sends up. */
public interface ImageDetailContract {

    /**
     * There is no constructor, so an unset int or long is 0, an unset boolean is false and an
     * unset String or list is null; a caller must set every option it relies on.
     */
    class Props {
        /** 1 previews local pictures to pick and send; 3 shows pictures without the title and picking bars. */
        public int type;
        public String pageName;
        public String topCenterText;
        public String rightBottomText;
        public String maxToast;
        public int maxCount;
        public long maxImageSize;
        public long maxVideoSize;
        public boolean enableOriginal;
        public boolean enableEditImage;
        public boolean chooseOriginal;
        public List<ImageItem> preCheckedList;
    }

    /**
     * Interface fields are implicitly public static final, so each name can be referenced as a
     * constant from any class.
     */
    interface Event {
        String EVENT_CHANGE_MESSAGE = "event.mediaviewer.changeMessage";
        String EVENT_DRAGGING_MESSAGE = "event.mediaviewer.draggingMessage";
        String EVENT_IMAGE_LAYOUT_SINGLE_TOUCH = "event.mediaviewer.image.singleTouch";
        String EVENT_IMAGE_LAYOUT_LONGCLICK = "event.mediaviewer.image.longClick";
        String EVENT_IMAGE_LAYOUT_SCALE_BEGIN = "event.mediaviewer.image.scaleBegin";
        String EVENT_VIDEO_LAYOUT_LONGCLICK = "event.mediaviewer.video.longClick";
        String EVENT_VIDEO_MEDIA_CONTROLLER_SHOW = "event.mediaviewer.video.controllerShow";
        String EVENT_VIDEO_MEDIA_CONTROLLER_HIDE = "event.mediaviewer.video.controllerHide";
        String EVENT_VIDEO_START = "event.mediaviewer.video.start";
        String EVENT_VIDEO_PAUSE = "event.mediaviewer.video.pause";
    }
}
