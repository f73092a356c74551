/*
 * A plain View that only adds six public float fields for pivot, scale and translation values,
 * which callers set and read directly rather than through the View's own transform.
 */
package com.taobao.tphome.imageviewer.biz.view;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TranslationView extends View {

  public transient static volatile IpChange $ipChange;

  public TranslationView(Context context) {
    super(context);
  }

  public float pivotX;
  public float pivotY;
  public float scaleX;
  public float scaleY;
  public float translationX;
  public float translationY;

  /**
   * No name is accepted, so every call throws InstantReloadException reporting the name, its hash
   * code and this class.
   */
  public static Object ipc$super(TranslationView view, String name, Object... args)
      throws InstantReloadException {
    name.hashCode();
    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
        Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/biz/view/TranslationView"));
  }

}
