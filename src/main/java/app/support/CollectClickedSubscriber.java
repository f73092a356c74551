/*
 * Handles a tap on an item's collect toggle: it checks login, reads the component's isCollected
 * flag, reports a click-tracking event, then asks the collection service to add or remove the
 * item. The network callbacks show a toast and record a success or failure metric. On success,
 * updateFavState posts the new state through EventCenter, writes it into the page's "feature"
 * data, and dispatches an "adjustState" event so the component switches payload. The activity
 * field is set in onHandleEvent and read by the callbacks and updateFavState, so it must be set
 * before they run. Each method except the constructor first checks its $ipChange field and, when
 * it holds an IpChange, forwards the call and skips its own body.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.ultron.event.n;
import com.alibaba.android.ultron.event.base.e;
import com.alibaba.android.ultron.event.base.d;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.collection.service.CollectionApi;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.community.collection.service.CollectionIdUtils;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.params.CollectionParams;
import com.taobao.android.detail.core.utils.LogUtils;
import com.taobao.android.detail.core.utils.MonitorUtils;
import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.ultron.datamodel.imp.DMEvent;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;

import java.util.Collections;

/**
 * 描述：收藏按钮点击事件处理器
 */
public class CollectClickedSubscriber extends n {

    /**
     * When this holds an IpChange, the outer class's methods hand their arguments to ipc$dispatch
     * and return; each anonymous callback checks its own field of the same name.
     */
    public static transient volatile IpChange $ipChange;

    public static final String SUBSCRIBER_ID = "collectClick";

    /**
     * Toast text shown after a successful add.
     */
    public static final String ADD_COLLECT_SUCCESS = "恭喜，宝贝收藏成功！";

    /**
     * Toast text shown after a successful removal; it is also passed to DeviceInfo2.report.
     */
    public static final String REMOVE_COLLECT_SUCCESS = "取消宝贝收藏成功";

    /**
     * Fallback toast text, used when a failure response is null or its retMsg is empty.
     */
    public static final String UNKNOW_ERR = "小二很忙，系统很累，请稍后重试";
    /**
     * Reassigned from the event context on every handled click; the callbacks and updateFavState
     * read whatever value it holds when they run.
     */
    public DetailCoreActivity activity;

    private CollectionApi collectionService = CollectionService.getInstance();

    public CollectClickedSubscriber() {
        // Sets the add and delete API names and versions before any request can be issued through
        // addCollection or removeCollection.
        collectionService.setCollectionApi("mtop.taobao.tphome.cattery.favorite.add", "1.0", "mtop.taobao.tphome.cattery.favorite.del", "1.0");
    }

    @Override
    public void onHandleEvent(d event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/android/ultron/event/base/d;)V", new Object[]{this, event});
            return;
        }
        LogUtils.debug("CollectClickedSubscriber", "onHandleEvent");
        // Without a valid session the click only starts login and is then dropped, so the user
        // must tap again after signing in.
        if (!LoginHelper.getInstance().isSessionValid()) {
            LoginHelper.getInstance().loginWithDefaults(true);
            return;
        }
        // The cast requires the event context to be a DetailCoreActivity; any other context throws
        // ClassCastException here.
        this.activity = (DetailCoreActivity) event.getContext();
        NodeModel nodeModel = activity.getNodeModel();
        JSONObject fields = event.getComponent().getFields();
        // fastjson's getBooleanValue returns false for a missing key, so a component without the
        // flag takes the add path.
        boolean isCollected = fields.getBooleanValue("isCollected");
        // Tracking sits inside its own try block, so a failure such as a missing item node is only
        // logged and the request below still goes out.
        try {
            ItemNode itemNode = NodeAccessor.getItem(nodeModel.nodeBundle);
            if (!isCollected) {
                TrackUtils.trackAddFavorite(activity, itemNode.categoryId, String.valueOf(itemNode.rootCategoryId));
            } else {
                trackCancelFavorite(activity, itemNode.categoryId, String.valueOf(itemNode.rootCategoryId));
            }
        } catch (Throwable e) {
            LogUtils.error("CollectClickedSubscriber", "trackClick", e);
        }
        // The page item id goes through CollectionIdUtils.buildId with a null first argument; add
        // and remove both use the result.
        String itemId = CollectionIdUtils.buildId(null, nodeModel.getItemId());
        // The current state selects the opposite action: false leads to addCollection and true
        // leads to removeCollection.
        if (!isCollected) {
            addCollection(event, itemId);
        } else {
            removeCollection(event, itemId);
        }
    }

    private void addCollection(final d event, String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/android/ultron/event/base/d;Ljava/lang/String;)V", new Object[]{this, event, itemId});
            return;
        }
        // Sends the request with type "online_item" and a null third argument; the outcome arrives
        // in one of the two callbacks below.
        collectionService.addCollection("online_item", itemId, null, new RequestCallback2<MtopResult<CollectionData>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFailure(MtopResult<CollectionData> rsp) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("b.(Lcom/taobao/android/community/core/network/b;)V", new Object[]{this, rsp});
                    return;
                }
                // The server's retMsg is shown when present; a null response or an empty message
                // falls back to UNKNOW_ERR.
                if (rsp != null && !TextUtils.isEmpty(rsp.retMsg)) {
                    HomeToast.makeToast(activity, rsp.retMsg).show();
                } else {
                    HomeToast.makeToast(activity, UNKNOW_ERR).show();
                }
                // Records the failure under code 80003 with retMsg, or null when there is no
                // response.
                MonitorUtils.commitFail("AddCollectItem", "80003", rsp != null ? rsp.retMsg : null);
            }

            @Override
            public void onSuccess(MtopResult<CollectionData> rsp) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("a.(Lcom/taobao/android/community/core/network/b;)V", new Object[]{this, rsp});
                    return;
                }
                // The toast is shown before updateFavState, so the message still appears if the
                // state update throws after the post step.
                HomeToast.makeToast(activity, ADD_COLLECT_SUCCESS).show();
                updateFavState(event, true);
                MonitorUtils.commitSuccess("AddCollectItem");
            }
        });
    }

    private void removeCollection(final d event, final String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/alibaba/android/ultron/event/base/d;Ljava/lang/String;)V", new Object[]{this, event, itemId});
            return;
        }
        collectionService.removeCollection("online_item", itemId, null, new RequestCallback2<MtopResult<CollectionData>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFailure(MtopResult<CollectionData> rsp) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("b.(Lcom/taobao/android/community/core/network/b;)V", new Object[]{this, rsp});
                } else {
                    // Uses the same message choice as the add failure, but records code 80004
                    // under the delete metric.
                    if (rsp != null && !TextUtils.isEmpty(rsp.retMsg)) {
                        HomeToast.makeToast(activity, rsp.retMsg).show();
                    } else {
                        HomeToast.makeToast(activity, UNKNOW_ERR).show();
                    }
                    MonitorUtils.commitFail("DelCollectItem", "80004", rsp != null ? rsp.retMsg : null);
                }

            }

            @Override
            public void onSuccess(MtopResult<CollectionData> rsp) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("a.(Lcom/taobao/android/community/core/network/b;)V", new Object[]{this, rsp});
                    return;
                }
                HomeToast.makeToast(activity, REMOVE_COLLECT_SUCCESS).show();
                // Also passes the success text to DeviceInfo2.report before the state update.
                DeviceInfo2.report(REMOVE_COLLECT_SUCCESS);
                updateFavState(event, false);
                MonitorUtils.commitSuccess("DelCollectItem");

            }
        });
    }

    /**
     * 上报取消收藏的点击埋点
     */
    private static void trackCancelFavorite(Context context, String categoryId, String rootCategoryId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{context, categoryId, rootCategoryId});
            return;
        }

        // Sends the "CancelFavorite" click with a fixed spm and both category ids; the add path
        // tracks through TrackUtils.trackAddFavorite instead.
        TrackHelper.trackClick(
                context,
                "CancelFavorite",
                new Pair<>("spm", "a2141.7631564.cancelfavorite"),
                new Pair<>("categoryId", categoryId),
                new Pair<>("rootCategoryId", rootCategoryId));
    }

    private void updateFavState(d event, boolean isFavorite) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/android/ultron/event/base/d;Z)V", new Object[]{this, event, isFavorite});
            return;
        }
        // The EventCenter post is wrapped, so a failure there is only logged and the page-data and
        // component updates below still run.
        try {
            if (isFavorite) {
                // The holder carries DONE after an add and NORMAL after a removal.
                CollectionParamHolder value = new CollectionParamHolder(CollectionParams.DONE);
                EventCenter.post(event.getContext(), value);
            } else {
                CollectionParamHolder value = new CollectionParamHolder(com.taobao.android.detail.core.event.params.CollectionParams.NORMAL);
                EventCenter.post(event.getContext(), value);
            }
        } catch (Throwable t) {
            LogUtils.error("CollectClickedSubscriber", "updateFavState", t);
        }

        //更新feature中的收藏状态
        JSONObject fields = activity.getNodeModel().nodeBundle.getRootData().getJSONObject("feature");
        if (fields != null) {
            fields.put("ihomeCollect", "" + isFavorite);
        }
        // The follow-up event comes from the same presenter's handler chain as the click, so it is
        // dispatched through that chain.
        e eChain = event.getPresenter().getEventHandler();
        d adjustEvent = eChain.buildEvent();
        adjustEvent.setEventType("adjustState");

        adjustEvent.setComponent(event.getComponent());
        JSONObject params = new JSONObject();
        // The cast requires DMEvent params; every original field is copied first, and then subType
        // and payload overwrite any same-named keys.
        JSONObject oldfields = ((DMEvent) event.getEventParams()).getFields();
        params.putAll(oldfields);
        // For example, isFavorite true gives subType "collected" and uses the "collected" object
        // as payload, which is null when the original fields lack it.
        if (isFavorite) {
            params.put("subType", "collected");
            params.put("payload", oldfields.getJSONObject("collected"));
        } else {
            params.put("subType", "unCollected");
            params.put("payload", oldfields.getJSONObject("uncollected"));
        }
        // The new DMEvent lists only the clicked component as its target.
        adjustEvent.setEventParams(new DMEvent("adjustState", params, Collections.singletonList(event.getComponent())));
        eChain.dispatchEvent(adjustEvent);
    }
}
