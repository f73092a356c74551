/*
 * Every default here is empty except the forwarders, so an implementer overrides only the
 * callbacks it needs. Each call in the first group hands on to one or two callbacks under the feed
 * views' names; for example, onPlaybackEnd calls onVideoComplete and then onMediaComplete.
 */
package app.support;

/**
 * Told of a feed video's playback. SimpleVideoView reports under the first group of names; each
 * of those hands on to the names that the feed views listen under, so a listener overrides only
 * the events it wants.
 */
public interface PlaybackListener {

    /**
     * Both completion callbacks fire, the video one first. An override of onPlaybackEnd stops both
     * unless it calls PlaybackListener.super.onPlaybackEnd().
     */
    default void onPlaybackEnd() {
        onVideoComplete();
        onMediaComplete();
    }

    default void onCoverShown() {
        onShowCoverImg();
    }

    /**
     * Cover hidden and buffering end have no counterpart and forward nothing.
     */
    default void onCoverHidden() {
    }

    default void onMediaError(int what, int extra) {
        onVideoError(what, extra);
    }

    default void onBufferingStart() {
        onVideoBuffering();
    }

    default void onBufferingEnd() {
    }

    default void onMediaStart() {
        onVideoStart();
    }

    default void onMediaPlay() {
        onVideoPlay();
    }

    default void onSizeChanged(int width, int height, int rotation) {
        onVideoSizeChanged(width, height, rotation);
    }

    default void onMuteChanged(boolean mute) {
        onVideoMuteChanged(mute);
    }

    /**
     * From here on the methods are forward targets or standalone callbacks. Pause, close,
     * prepared, progress, info, seek and state have no forwarder, so they are reached only by
     * direct calls.
     */
    default void onVideoComplete() {
    }

    default void onMediaComplete() {
    }

    default void onShowCoverImg() {
    }

    default void onVideoError(int what, int extra) {
    }

    default void onVideoBuffering() {
    }

    default void onVideoStart() {
    }

    default void onVideoPlay() {
    }

    default void onVideoSizeChanged(int width, int height, int rotation) {
    }

    default void onVideoMuteChanged(boolean mute) {
    }

    default void onVideoPause() {
    }

    default void onVideoPause(boolean status) {
    }

    default void onMediaPause() {
    }

    default void onVideoClose() {
    }

    default void onMediaClose() {
    }

    default void onVideoPrepared() {
    }

    default void onMediaPrepared() {
    }

    default void onVideoProgressChanged(int position, int length, int percentage) {
    }

    default void onMediaInfo(int type, int what, int extra) {
    }

    default void onPlayStateChanged() {
    }

    default void onScaleModeChanged(boolean fitCenter) {
    }

    default void onVideoSeek() {
    }

    default void onVideoInfo(int width, int height, int duration) {
    }
}
