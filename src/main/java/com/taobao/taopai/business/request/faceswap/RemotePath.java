/*
 * Wraps one remote path string, the form FaceSwapRequest's image takes.
 */
package com.taobao.taopai.business.request.faceswap;

public class RemotePath {
    public String remotePath;
}
