/*
 * Routes a cell click to one of three actions chosen by args[0]: a house-layout check through
 * HouseLayoutChecker, a jump animation to a view the host builds plus click tracking, or a host
 * refresh. setHost must be called first, since onItemClick does nothing while host is null. The
 * shared lastClickTime drops any click less than 500 ms after the last accepted one.
 */
package app.support;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.ClickTrackUtils;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class ClickEventHandler implements ClickListenerHolder.ItemClickListener {

  public static transient volatile IpChange $ipChange;

  
    private VideoJumpAnimator navigator = new VideoJumpAnimator();

  private ClickHost host;

  @Override
  public void onItemClick(@NonNull View v, @NonNull Object[] args, @Nullable BaseCell cell) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[] { this, v, args, cell });
      
      return;
    }

    if (args == null || host == null) {
      return;
    }

    // ignore clicks within 500 ms of the previous one
    if((System.currentTimeMillis() - lastClickTime) < 500){
      return;
    }
    lastClickTime = System.currentTimeMillis();
    // Each branch checks a minimum length so the indices it reads exist. For example, openMyHome
    // reads args[1] and args[2], hence length > 2, while the refresh branch reads only args[0].
    if (args.length > 3 && "openUrlCheckHouseLayout".equals(args[0])) {
      HouseLayoutChecker checker = new HouseLayoutChecker();
      checker.handleEvent(args, cell);
    } else if (args.length > 2 && "openMyHome".equals(args[0])) {
      navigator.playJumpAnimation(String.valueOf(args[1]), v, host.createView(cell), host.getContainer(), host.getActivity());
      ClickTrackUtils.track((JSONObject) args[2]);
    } else if ("refresh".equals(args[0])) {
      host.refresh();
    }

  }

    /**
     * Starts at zero, so the very first click always passes the 500 ms check because the current
     * time is far larger.
     */
    private long lastClickTime;

    public void setHost(ClickHost host) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("a.(Ltb/fau$a;)V", new Object[] { this, host });
      
      return;
    }

    this.host = host;
  }

  /**
   * Supplies the views and actions the click handling needs.
   */
  public interface ClickHost {

    View createView(BaseCell cell);

    void refresh();

    ViewGroup getContainer();

    Activity getActivity();
  }
}
