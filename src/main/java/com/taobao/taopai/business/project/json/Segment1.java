package com.taobao.taopai.business.project.json;

/**
 * One copied clip of a draft: its file under the draft folder and its timing, in seconds.
 */
public class Segment1 {
    public String path;
    public float duration;
    public float startTime;
    public float inPoint;
    public float outPoint;
}
