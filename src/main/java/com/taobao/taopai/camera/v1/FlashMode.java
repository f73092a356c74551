package com.taobao.taopai.camera.v1;

/**
 * Centralized definition of camera flash light modes.
 */
public class FlashMode
{
    /**
     * Values for CameraConfig.flashMode. The builder default 0 is none of these.
     */
    public static final int FLASH_MODE_ON=3;

    public static final int FLASH_MODE_AUTO=4;

    public static final int FLASH_MODE_RED_EYE=5;
}
