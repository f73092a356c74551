package com.taobao.taopai.business.project;

import java.io.Serializable;

/**
 * A tag shown over a span of the video (milliseconds from the start), with the category it
 * belongs to.
 */
public class VideoTagInfo implements Serializable {

    public String tag;

    public String mainCateId;

    public int startTime;

    public int endTime;
}
