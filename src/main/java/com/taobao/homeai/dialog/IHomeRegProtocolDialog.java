/*
 * Gives the RegProtocolDialog parent this app's own layout by overriding getLayoutContent, and
 * inherits everything else.
 */
package com.taobao.homeai.dialog;

import com.ali.user.mobile.login.ui.RegProtocolDialog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;

/**
 * <p>
 * 注册协议弹框
 * </p>
 */
public class IHomeRegProtocolDialog extends RegProtocolDialog {


  public static transient volatile IpChange $ipChange;

  // hot-patch entry; this class has no super implementations to route to
  public static Object ipc$super(IHomeRegProtocolDialog dialog, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        // No names are handled here, so every call ends in this exception, which carries the name,
        // its hash and the class path.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/dialog/IHomeRegProtocolDialog"));
    }

  @Override
  public int getLayoutContent() {
        IpChange ipChange = $ipChange;
        // A dispatched result comes back as a Number and is unboxed to the int.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? R.layout.ali_user_dialog_reg_agreement : ((Number) ipChange.ipc$dispatch("getLayoutContent.()I", new Object[]{this})).intValue();
    }
}
