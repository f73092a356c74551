package com.taobao.homeai.foundation.utils;

/**
 * Another name callers use for the screen helpers; dp2px is DisplayUtils2.dpToPx.
 */
public class DensityUtils extends DisplayUtils {
}
