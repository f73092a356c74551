/*
 * Toggles the collect state of a content item when a cell is clicked. onEvent keeps a weak
 * reference to the container and calls toggleCollect. A user with no id is sent to login, and the
 * login callback's onStart runs the toggle again through dispatchToggleCollect. A logged-in toggle
 * sends the collect or uncollect request and flips the count and flag in the cell data. It then
 * asks the container to remove the cell, publishes the new state under "collection" in
 * StateHubManager, and fires the tracking click from params[4].
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.collection.component.CollectionKeys;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tphome.common.interactive.InteractiveRequest;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;

/**
 * 收藏
 */
public class CollectEvent implements ClickListenerHolder.CellEventListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Held weakly so this listener does not keep the container reachable. Only onEvent sets it, so
     * a toggle retried after login uses the last container seen.
     */
    private WeakReference<TangramContainer> contextRef;

    /**
     * Lets the anonymous login callback run toggleCollect again with the original view, params and
     * cell.
     */
    public static void dispatchToggleCollect(CollectEvent collectEvent, View view, Object[] params, BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/ewo;Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{collectEvent, view, params, cell});
        } else {
            collectEvent.toggleCollect(view, params, cell);
        }
    }

    public CollectEvent() {
    }

    @Override // app.support.ClickListenerHolder.CellEventListener
    public void onEvent(@NonNull TangramContainer containerService, @NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/dco;Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, containerService, view, params, cell});
            return;
        }
        this.contextRef = new WeakReference<>(containerService);
        toggleCollect(view, params, cell);
    }

    private void toggleCollect(final View view, final Object[] params, final BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, view, params, baseCell});
            return;
        }
        String userId = ServiceLocator.getConfigProvider().getUserId();
        if (TextUtils.isEmpty(userId)) {
            // 未登录时先登录，登录后再重试收藏
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                public transient volatile IpChange $ipChange;

                // onStart is the only callback that retries the toggle. onStop and onRefresh do
                // nothing beyond the hook check.
                @Override
                public void onStart() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    } else {
                        CollectEvent.dispatchToggleCollect(CollectEvent.this, view, params, baseCell);
                    }
                }

                @Override
                public void onStop() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("b.()V", new Object[]{this});
                    }
                }

                @Override
                public void onRefresh() {
                    IpChange ipChange = this.$ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("c.()V", new Object[]{this});
                    }
                }
            }, true);
            return;
        }
        try {
            // When login is disabled, a toast from a string resource is shown and nothing is sent
            // or changed.
            if (LoginHelper.getInstance().isLoginDisabled()) {
                HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(2131756310), 1820).show();
                return;
            }
            // params[1] to params[5] are read below, but at least eight entries are required, so
            // shorter arrays are ignored. The layout is: [1] id, [2] type, [3] count as a decimal
            // string, [4] tracking JSON, [5] the current state as "true" or "false".
            if (params.length < 8) {
                return;
            }
            String id = (String) params[1];
            String type = (String) params[2];
            String count = (String) params[3];
            boolean selected = Boolean.parseBoolean((String) params[5]);
            // Not yet collected sends the collect request and adds one to the count. Collected
            // sends the reverse request and subtracts one. For example, count "12" with params[5]
            // "false" gives "13" and a collect flag of "true". A count that is not a number throws
            // after the request has already gone out.
            if (!selected) {
                InteractiveRequest.send(type, id, null, null);
                count = String.valueOf(Integer.parseInt(count) + 1);
            } else {
                InteractiveRequest.sendAlt(type, id, null, null);
                count = String.valueOf(Integer.parseInt(count) - 1);
            }
            // The cell data keeps both the count and the flag as strings.
            baseCell.l.put("collectNum", count);
            baseCell.l.put("collect", String.valueOf(!selected));
            // The container is called only while the weak reference still holds it.
            if (!(this.contextRef == null || this.contextRef.get() == null)) {
                this.contextRef.get().removeCell(baseCell);
            }
            // Views that watch the "collection" state under the same combined type and id key get
            // the new count and selection.
            String key = CollectionKeys.combine(type, id);
            JSONObject value = new JSONObject();
            value.put("postNumber", count);
            value.put("postSelected", String.valueOf(!selected));
            StateHubManager.getInstance().setState("collection", key, value);
            JSONObject ut = JSON.parseObject(String.valueOf(params[4]));
            if (ut != null) {
                // mode becomes "1" after collecting and "0" after uncollecting, read back from the
                // flag written above. The tracking JSON must contain an "args" object.
                ut.getJSONObject("args").put("mode", baseCell.l.getBooleanValue("collect") ? "1" : "0");
                UtTracker.mergeUtParams(baseCell.l, ut);
                ClickEventDispatcher.handleClickEvent(ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
