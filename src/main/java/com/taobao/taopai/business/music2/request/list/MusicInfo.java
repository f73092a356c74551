/*
 * Serializable model of one music track, holding its display info, source URL, local paths,
 * playback state and timing points.
 */
package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable {
    public static final int STATE_INIT     = 0;
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_PLAY     = 2;

    public static final int VENDOR_TYPE_XIAMI     = 10;
    public static final int VENDOR_TYPE_XIAMI_NEW = 11;// 虾米音频---新接口
    public static final int VENDOR_TYPE_MYSELF = 7;// 本地音频

    public int   state;
    /**
     * Defaults to VENDOR_TYPE_XIAMI, while state starts at 0, the same value as STATE_INIT.
     */
    public int   vendorType = VENDOR_TYPE_XIAMI;

    public boolean selected;

    public int type;

    public String musicId;

    public String name;

    public String author;

    public String logo;
    public List<String> iconList;//上方推荐标签

    public String  url;
    public String  filePath;
    public long    duration;
    public String  wavePath;
    public boolean hasLike;

    public String dataFrom;//区分音乐列表

    public long refrainStartTime;//精彩片段开始时间
    public long refrainEndTime;//精彩片段结束时间

    public MusicAttr musicAttr;// 音乐相关属性信息

    /**
     * True only when iconList is non-null and holds at least one entry.
     */
    public boolean isHadTopIcon() {
        return iconList != null && !iconList.isEmpty();
    }

    /**
     * Also Serializable, so a MusicInfo that holds one can be serialized whole.
     */
    public static class MusicAttr implements Serializable{
        public long in; // 入场点
        public long out; //  出场点
        public long scroll; // 滚动歌词出现时间
    }

    /**
     * Returns musicId unchanged.
     */
    public String getTid() {
        return musicId;
    }
}
