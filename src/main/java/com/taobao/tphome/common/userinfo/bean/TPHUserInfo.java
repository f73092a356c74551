/*
 * Serializable holder for a nickname and avatar URL, both empty by default. The fields are public,
 * so the accessors are optional.
 */
package com.taobao.tphome.common.userinfo.bean;

import java.io.Serializable;

public class TPHUserInfo implements Serializable {
  public String nickName = "";
  public String avatarUrl = "";

  public String getNickName() {
    return nickName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
}
