/*
 * Static helpers that report when a track starts or stops playing. Each helper sends a single
 * event code with the current time in seconds through a RequestSender and waits for no reply.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import app.support.RequestSender;

/**
 * 工具类
 */
public class MusicReporter {

    public static void reportPlay(MusicInfo musicInfo) {
        // Play and stop differ only in the event code passed to send.
        send(musicInfo, "100");
    }

    public static void reportStop(MusicInfo musicInfo) {
        send(musicInfo, "101");
    }

    /**
     * musicInfo must be non-null, because its vendorType is read at once.
     */
    private static void send(MusicInfo musicInfo, String event) {
        // vendorType 为 10 时不上报
        if (musicInfo.vendorType == 10) {
            return;
        }

        MusicReportParams musicReportParams = new MusicReportParams(musicInfo.musicId, musicInfo.vendorType);
        // Converts milliseconds to whole Unix seconds as a string: 12345678 ms becomes "12345".
        musicReportParams.addEvent(event, String.valueOf(System.currentTimeMillis() / 1000));
        RequestSender sender = new RequestSender();
        // A null listener means no result comes back; each call builds a new sender.
        sender.sendRequest(musicReportParams, null);
    }
}
