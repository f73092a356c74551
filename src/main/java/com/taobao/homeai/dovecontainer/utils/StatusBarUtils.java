package com.taobao.homeai.dovecontainer.utils;

/**
 * The name the video cards use for WindowInsetUtils' status bar height.
 */
public class StatusBarUtils extends WindowInsetUtils {
}
