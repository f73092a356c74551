/*
 * Serializable upload parameters whose equality and hash both use only the biz code, biz type,
 * local video path and item id, each compared null-safely.
 */
package com.taobao.taopai.business.qianniu.upload;

import java.io.Serializable;

public class UploadParams implements Serializable {

  public String mUploadVideoBizCode;
  public String mItemId;

  @Override
  public boolean equals(Object o) {

    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }

    UploadParams params = (UploadParams)o;

    // mTitle and mCoverUrl are not compared, so two instances that differ only in title or cover
    // are equal.
    if(mUploadVideoBizCode != null ? !mUploadVideoBizCode.equals(params.mUploadVideoBizCode) : params.mUploadVideoBizCode != null) {
      return false;
    }
    if(mBizType != null ? !mBizType.equals(params.mBizType) : params.mBizType != null) {
      return false;
    }
    if(mLocalVideoPath != null ? !mLocalVideoPath.equals(params.mLocalVideoPath) : params.mLocalVideoPath != null) {
      return false;
    }
    return mItemId != null ? mItemId.equals(params.mItemId) : params.mItemId == null;

  }

  @Override
  public int hashCode() {

    // Combines the same four fields as equals, in the same order, with 31 as the multiplier and 0
    // for null, so equal objects always get equal hashes.
    int result = mUploadVideoBizCode != null ? mUploadVideoBizCode.hashCode() : 0;
    result = 31 * result + (mBizType != null ? mBizType.hashCode() : 0);
    result = 31 * result + (mLocalVideoPath != null ? mLocalVideoPath.hashCode() : 0);
    result = 31 * result + (mItemId != null ? mItemId.hashCode() : 0);
    return result;
  }

  public String mBizType;
  public String mTitle;
  public String mCoverUrl;
  public String mLocalVideoPath;
}
