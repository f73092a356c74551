package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

/**
 * A music track: the audio file and the range of it that plays, at full volume.
 */
public class DefaultAudioTrack extends AbstractTrack implements AudioTrack {
    private String path;
    private TimeEdit timeEdit;

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TimeEdit getTimeEdit() {
        return timeEdit;
    }

    public void setTimeEdit(TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }

    @Override
    public float getVolume() {
        return 1;
    }

    @Override
    public boolean isMute() {
        return false;
    }
}
