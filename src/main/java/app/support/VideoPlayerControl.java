/*
 * Playback control methods: start with the configured URL or a given one, optionally without
 * playing; stop; open a full-screen page; get or set the aspect ratio; and set a next URL to
 * preload and a cover image.
 */
package app.support;

import com.taobao.mediaplay.player.MediaAspectRatio;

public interface VideoPlayerControl {
    public boolean startPlay();
    public boolean startPlay(String videoUrl);
    public boolean startPlay(String videoUrl, boolean needPlay);
    public void stopPlay();
    public boolean goFullVideoPage();
    public void setMediaAspectRatio(MediaAspectRatio aspectRatio);
    public MediaAspectRatio getAspectMode();
    void setPreloadNextUrl(String nextUrl);
    void setCoverImg(String coverImg);
}
