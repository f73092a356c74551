package com.taobao.android.detail.core.open;

/** The data protocol a detail page runs on: the template protocol or Ultron. */
public enum ProtocolType {
    TYPE_DEFAULT, TYPE_ULTRON
}
