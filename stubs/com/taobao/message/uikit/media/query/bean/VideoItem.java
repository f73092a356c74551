// Stand-in for the message ui kit's video bean: a recorded or picked video with its cover, length and size.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem {
    private String videoPath;
    private String imagePath;
    private int duration;
    private int size;

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setSize(int size) { this.size = size; }
}
