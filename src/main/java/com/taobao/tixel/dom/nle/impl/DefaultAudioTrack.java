package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

/**
 * A music track: the audio file, the range of it that plays and its volume (full unless set).
 */
public class DefaultAudioTrack extends AbstractTrack implements AudioTrack {
    private String path;
    private TimeEdit timeEdit;
    private float volume = 1;
    private String musicId;
    private long sourceDurationMs;
    private float speed = 1;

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
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The music's id in the catalogue, when it came from there. */
    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /** The whole audio file's length. */
    public long getSourceDurationMs() {
        return sourceDurationMs;
    }

    public void setSourceDurationMs(long sourceDurationMs) {
        this.sourceDurationMs = sourceDurationMs;
    }

    @Override
    public boolean isMute() {
        return false;
    }
}
