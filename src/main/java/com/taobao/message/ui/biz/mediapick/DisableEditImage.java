package com.taobao.message.ui.biz.mediapick;

/** A switch an app can set to hide image editing in the picker and the viewer. */
public class DisableEditImage {
    public static boolean hackDisableEditImage;
}
