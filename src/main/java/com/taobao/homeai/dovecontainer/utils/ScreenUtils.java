package com.taobao.homeai.dovecontainer.utils;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

/**
 * The name the video guide uses for the screen size helpers of DisplayUtils2.
 */
public class ScreenUtils extends DisplayUtils2 {
}
