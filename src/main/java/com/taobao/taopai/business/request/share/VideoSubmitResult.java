/*
 * Holds only the video id that the submit answer carries.
 */
package com.taobao.taopai.business.request.share;

/** Answer of content.publish.wireless.video.submit. */
public class VideoSubmitResult {
    public String videoId;
}
