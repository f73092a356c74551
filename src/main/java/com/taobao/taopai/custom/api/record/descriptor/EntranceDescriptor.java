/*
 * Describes a recording or capture entrance by its label, its subtitle and the set of placement
 * types it appears in. hasEntranceType tests membership by integer value.
 */
package com.taobao.taopai.custom.api.record.descriptor;

import java.util.HashSet;

public final class EntranceDescriptor {
    /**
     * 入口类型：视频录制或图片拍摄，位于拍摄按钮旁或工具栏顶部
     */
    public static final int ENTRANCE_VIDEO_RECORD_BTN_SIDE = 0;
    public static final int ENTRANCE_IMAGE_CAPTURE_BTN_SIDE = 1;
    public static final int ENTRANCE_VIDEO_RECORD_TOOLSET_TOP = 2;
    public static final int ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP = 3;

    /**
     * 录制入口的类型集合
     * 取值为上面定义的常量
     */
    public final HashSet<Integer> entranceTypes = new HashSet<>();

    /**
     * 录制入口的名称
     */
    public String label;

    /**
     * 副标题
     */
    public String subtitle;


    /**
     * 是否包含指定的入口类型
     */
    public final boolean hasEntranceType(@EntranceType int type) {
        // Linear scan over the boxed set, comparing the unboxed values.
        for (Integer itype : entranceTypes) {
            // The null check is needed because a HashSet may hold null, and unboxing null for the
            // comparison would throw.
            if (itype != null && itype == type) {
                return true;
            }
        }


        return false;
    }

    /**
     * 入口类型
     */

    public
    @interface EntranceType {
    }
}
