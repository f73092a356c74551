package com.taobao.taopai.business.project.json;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

/**
 * A draft's project1.json: canvas size, duration in seconds, metadata, the copied clips and the
 * document's root track.
 */
public class Project1 {
    public int width;
    public int height;
    public float duration;
    public Metadata metadata;
    public Segment1[] videoList;
    public Track rootTrack;
}
