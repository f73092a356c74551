/*
 * Plain holder of a submitted video's file ids, title and subtitle.
 */
package com.taobao.taopai.business.request.share;

public class VideoSubmitRequest {
    public String imageFileId;
    public String title;
    public String subTitle;
    public String mediaCloudFileId;
}
