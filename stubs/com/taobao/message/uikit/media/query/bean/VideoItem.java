// Stand-in for the message ui kit's video bean: a recorded or picked video with its cover (the image path), length
// and size.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    private String videoPath;
    private int duration;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    @Override
    public int getType() {
        return 1;
    }
}
