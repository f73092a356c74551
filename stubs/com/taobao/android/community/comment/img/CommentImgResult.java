// Stand-in for the community comment kit: the image result handed over when a comment is sent.
package com.taobao.android.community.comment.img;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the image provider hands back when a comment is sent: whether sending may go on (false
 * while an image is still uploading), and the images to attach.
 */
public class CommentImgResult implements Serializable {

    public boolean enablePublish = true;

    public List<Object> commentImgList = new ArrayList<>();
}
