package com.taobao.taopai.business.record.preview.bean;

/**
 * A fun template's music: the music id, played from startTime (ms).
 */
public class FunnyAudioBean {
    public String resourceId;
    public long startTime;
}
