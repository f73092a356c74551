package com.taobao.taopai.business.record;

import android.content.res.Resources;

/**
 * The tip shown for a sticker's face action; a sticker with no action has no tip.
 */
public class StickerActionTips {
    public static String getActionTip(Resources resources, String action) {
        return action;
    }
}
