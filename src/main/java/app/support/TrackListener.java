/*
 * Receives tracking calls as scene, action and label, optionally with extra data.
 */
package app.support;

/**
 * 记录埋点
 */
public interface TrackListener {


    void onTrackWithData(String scene, String action, String label, String data);

    void onTrack(String scene, String action, String label);

}
