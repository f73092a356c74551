/*
 * Keeps a process-wide two-level string table keyed first by k1 and then by k2, reached through
 * one lazily built shared instance; put creates the inner map on first use of a k1, and get reads
 * it back.
 */
package com.taobao.homeai.view.animateImageView.data;

import android.support.v4.util.ArrayMap;

import com.android.alibaba.ip.runtime.IpChange;

public class AnimateDataStore {
  public static transient volatile IpChange $ipChange;

  private static AnimateDataStore instance;

  private volatile ArrayMap<String,ArrayMap<String,String>> cache  = new ArrayMap<>();

  private AnimateDataStore(){

  }
  /**
   * Synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized AnimateDataStore getInstance(){
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (AnimateDataStore) change.ipc$dispatch("a.()Lcom/taobao/homeai/view/animateImageView/data/a;", new Object[0]);
    }
    if (instance == null) {
      instance = new AnimateDataStore();
    }
    return instance;
  }

  public void put(String k1,String k2,String value) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, k1, k2, value});
      return;
    }
    // A new k1 gets a fresh inner map holding just this pair; an existing k1 has the pair added or
    // overwritten.
    if (!cache.containsKey(k1)) {
      ArrayMap<String, String> map = new ArrayMap<>();
      map.put(k2,value);
      cache.put(k1,map);
    }else{
      ArrayMap<String, String> map = cache.get(k1);
      map.put(k2,value);
    }

  }

  public String get(String k1,String k2) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, k1, k2});
    }

    if (cache.containsKey(k1)) {
      ArrayMap<String, String> map =  cache.get(k1);
      return map.get(k2);
    }
    // A missing k1 gives an empty string, while a known k1 with a missing k2 gives null from the
    // inner map.
    return "";
  }
}
