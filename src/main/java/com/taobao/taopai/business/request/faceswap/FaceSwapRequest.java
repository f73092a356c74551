/*
 * Pairs a video id with the remote path of an image.
 */
package com.taobao.taopai.business.request.faceswap;

public class FaceSwapRequest {
    public String videoId;
    public RemotePath image;
}
