/*
 * Holds one post's data: its media list, the index being shown, a total count, and the post's
 * text, URL and id, and it can be written with Java serialization. Every accessor first checks the
 * static $ipChange hook; when the hook is set, the call goes there and the field is not touched.
 * Setters store values as given with no checks, so currentIndex and totalNum are not kept in step
 * with mediaList. The list reference is shared with the caller rather than copied.
 */
package com.taobao.tphome.imageviewer.biz.data;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.io.Serializable;
import java.util.List;

public class MediaPostModel implements Serializable {

  /**
   * When non-null, each method passes its call here as a signature string plus an array of this
   * and the arguments, and returns the hook's result instead of running its own body. Being
   * static, one hook serves all instances.
   */
  public transient static volatile IpChange $ipChange;

  private int currentIndex;
  private int totalNum;
  /**
   * Serializing this object also serializes the list, so the list and each MediaModel in it must
   * be serializable, or writeObject fails with NotSerializableException.
   */
  private List<MediaModel> mediaList;
  private String postContent;
  private String postUrl;
  private String postId;

  /**
   * True for a null list or a list of exactly one item, so null counts as single while an empty
   * list does not: null gives true, size 0 gives false, size 1 gives true and size 3 gives false.
   */
  public boolean isSingleMedia(){
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange.ipc$dispatch("isSingleMedia.()Z", new Object[]{this});
    }
    return mediaList == null || mediaList.size() == 1;
  }

  public int getCurrentIndex() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange.ipc$dispatch("getCurrentIndex.()I", new Object[]{this})).intValue();
    }
    return currentIndex;
  }

  public void setCurrentIndex(int currentIndex) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setCurrentIndex.(I)V", new Object[]{this, new Integer(currentIndex)});
    } else {
      this.currentIndex = currentIndex;
    }
  }

  public int getTotalNum() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange.ipc$dispatch("getTotalNum.()I", new Object[]{this})).intValue();
    }
    return totalNum;
  }

  public void setTotalNum(int totalNum) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setTotalNum.(I)V", new Object[]{this, new Integer(totalNum)});
    } else {
      this.totalNum = totalNum;
    }
  }

  public List<MediaModel> getMediaList() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (List<MediaModel>) ipChange.ipc$dispatch("getMediaList.()Ljava/util/List;",
          new Object[]{this});
    }
    return mediaList;
  }

  public void setMediaList(List<MediaModel> mediaList) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("setMediaList.(Ljava/util/List;)V", new Object[]{this, mediaList});
    } else {
      this.mediaList = mediaList;
    }
  }

  public String getPostContent() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (String) ipChange.ipc$dispatch("getPostContent.()Ljava/lang/String;",
          new Object[]{this});
    }
    return postContent;
  }

  public void setPostContent(String postContent) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("setPostContent.(Ljava/lang/String;)V", new Object[]{this, postContent});
    } else {
      this.postContent = postContent;
    }
  }

  public String getPostUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (String) ipChange.ipc$dispatch("getPostUrl.()Ljava/lang/String;", new Object[]{this});
    }
    return postUrl;
  }

  public void setPostUrl(String postUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setPostUrl.(Ljava/lang/String;)V", new Object[]{this, postUrl});
    } else {
      this.postUrl = postUrl;
    }
  }

  public String getPostId() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (String) ipChange.ipc$dispatch("getPostId.()Ljava/lang/String;", new Object[]{this});
    }
    return postId;
  }

  public void setPostId(String postId) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setPostId.(Ljava/lang/String;)V", new Object[]{this, postId});
    } else {
      this.postId = postId;
    }
  }
}
