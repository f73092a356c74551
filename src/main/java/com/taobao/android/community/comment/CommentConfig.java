/*
 * Static settings read by the reply dialog: an unused-here mode value, two flags for image sending
 * and the image icon, and shared image and send hooks.
 */
package com.taobao.android.community.comment;

/**
 * @Descprition 配置项
 */
public class CommentConfig {

    public static int mode = 1;

    public static boolean imgSendEnabled;//发布时只要选择图片就可以发布

    public static boolean imgIconEnabled;//是否启用图片发布

    private static CommentBizComponent.ImgResultProvider imgEvent;

    private static CommentBizComponent.ComponentMarker sendEvent;

    public static CommentBizComponent.ImgResultProvider getImgEvent() {
        return imgEvent;
    }

    /**
     * Stored statically, so each call, including through CommentReplyComponent.setImgEvent,
     * replaces the provider for every dialog.
     */
    public static void setImgEvent(CommentBizComponent.ImgResultProvider imgResultProvider) {
        imgEvent = imgResultProvider;
    }

    public static CommentBizComponent.ComponentMarker getSendEvent() {
        return sendEvent;
    }
}
