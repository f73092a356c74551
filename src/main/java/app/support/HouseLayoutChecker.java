/*
 * Handles a click by sending the user to a house-layout page, choosing the target from the login
 * state, a per-bizName URL cache and a network status request. args[1] holds the fallback URL,
 * args[2] the tracking JSON and args[3] the bizName. A logged-in user goes straight to args[1].
 * Otherwise login is started; on success, a cached URL is opened at once and refreshed from the
 * network. With no cache, the request's actionUrl is opened and cached, falling back to args[1].
 * Tracking is sent in both branches once handleEvent reaches its end.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.utils.ClickTrackUtils;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppGlobals;
import com.taobao.homeai.beans.impl.AccountService;
import com.taobao.tphome.frontpage.util.HouseLayoutUrlCache;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

/**
 * 跳转前检查用户房建布局
 */
public class HouseLayoutChecker {

  public static transient volatile IpChange $ipChange;

  public static final String TAG = "CheckHouseLayout";

  public void handleEvent(Object[] args, final BaseCell cell) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("a.([Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[] { this, args, cell });
      
      return;
    }

    // Read once at click time; a null or empty id is what sends the flow through login.
    final String userId = AccountService.getInstance().getUserId();
    // args must hold at least four entries; ClickEventHandler calls this only when the length is
    // above 3.
    final String bizName = String.valueOf(args[3]);
    String userIdMessage = "handleEvent: userId=" + userId;
    if (TextUtils.isEmpty(userId)) {
      AccountService.getInstance().login(true, new LoginListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onLoginSuccess() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[] { this });
            
            return;
          }

          // The cache is consulted only after a successful login; the failed and cancelled
          // callbacks navigate nowhere.
          final String cacheUrl = HouseLayoutUrlCache.get(bizName);
          String cacheMessage = "loginSuccess: cacheUrl=" + cacheUrl;
          if (!TextUtils.isEmpty(cacheUrl)) {
            // Navigates to the cached URL first, then asks the network for the current URL, so a
            // later click under this bizName can use the newer value.
            Nav.from(AppGlobals.getApplication()).toUri(cacheUrl);
            HouseLayoutChecker.this.requestStatus(bizName, new DataListener() {

              public static transient volatile IpChange $ipChange;

              @Override
              public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                  change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[] { this, request, data, new Boolean(isCache) });
                  
                  return;
                }

                String updateCahce = HouseLayoutChecker.this.extractActionUrl(data);
                // Stored without an emptiness check, so whatever extractActionUrl returns, empty
                // or null included, replaces the cached entry.
                HouseLayoutUrlCache.put(bizName, updateCahce);
                String updateMessage = "onMtopSuccess: updateCahce=" + updateCahce;
              }

              @Override
              public void onDataFailure(BaseMtopRequest request, String error, boolean isCache) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                  change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[] { this, request, error, new Boolean(isCache) });
                }
              }
            });
          } else {
            HouseLayoutChecker.this.requestStatus(bizName, new DataListener() {

              public static transient volatile IpChange $ipChange;

              @Override
              public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                  change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[] { this, request, data, new Boolean(isCache) });
                  
                  return;
                }

                String updateCahce = HouseLayoutChecker.this.extractActionUrl(data);
                // Without a usable actionUrl, the click falls back to args[1], the URL the cell
                // supplied, and nothing is cached.
                if (TextUtils.isEmpty(updateCahce)) {
                  String originUrl = String.valueOf(args[1]);
                  Nav.from(AppGlobals.getApplication()).toUri(originUrl);
                  return;
                }
                // Caches before navigating, so a later click under the same bizName takes the
                // cached branch.
                HouseLayoutUrlCache.put(bizName, updateCahce);
                String updateMessage = "onMtopSuccess: no cache, updateCahce=" + updateCahce;
                Nav.from(AppGlobals.getApplication()).toUri(updateCahce);
                String navMessage = "onMtopSuccess: nav to net url=" + updateCahce;
              }

              @Override
              public void onDataFailure(BaseMtopRequest request, String error, boolean isCache) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                  change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[] { this, request, error, new Boolean(isCache) });
                  
                  return;
                }

                // When the request fails, the user still reaches the original URL from args[1].
                String originUrl = String.valueOf(args[1]);
                Nav.from(AppGlobals.getApplication()).toUri(originUrl);
                String navMessage = "onMtopFail: no cache, nav to original url=" + originUrl;
              }
            });
          }
        }

        @Override
        public void onLoginFailed() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[] { this });
          }
        }

        @Override
        public void onLoginCancel() {
          IpChange change = $ipChange;
          if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("c.()V", new Object[] { this });
          }
        }
      });
    } else {
      String navDirectMessage = "handleEvent: nav direct, userId=" + userId;
      // A logged-in user skips both the cache and the status request.
      Nav.from(AppGlobals.getApplication()).toUri(String.valueOf(args[1]));
    }

    // args[2] is turned into text with String.valueOf and parsed back into a JSONObject for
    // tracking.
    ClickTrackUtils.track(JSON.parseObject(String.valueOf(args[2])));
  }

  /**
   * Reads data.extra.actionUrl. A null data or a missing extra object throws inside the try and
   * leaves the empty default, so callers test the result with TextUtils.isEmpty, which covers both
   * empty and null.
   */
  private String extractActionUrl(JSONObject data) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[] { this, data });
    }

    String actionUrl = "";
    try {
      actionUrl = data.getJSONObject("extra").getString("actionUrl");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return actionUrl;
  }

  /**
   * Sends a request named user_house_layout_status with bizName as a parameter, using NET_ONLY to
   * ask for a network fetch. Results or errors arrive through listener.
   */
  private void requestStatus(String bizName, DataListener listener) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/cmykit/liquid/network/h;)V", new Object[] { this, bizName, listener });
      
      return;
    }

    HashMap params = new HashMap<>();
    params.put("liquidName", "user_house_layout_status");
    params.put("bizName", bizName);
    TacNetworkRequest request = new TacNetworkRequest("2020091100", listener, "user_house_layout_status");
    request.sendRequestWithKey(params, NetStrategy.NET_ONLY, "user_house_layout_status");
  }
}
