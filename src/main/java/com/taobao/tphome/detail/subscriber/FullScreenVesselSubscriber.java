/*
 * Opens a full-screen vessel page for choosing a delivery address when an OpenAreaChooserEvent
 * arrives, then reacts to the actions that page sends back. handleAddressEvent builds the page URL
 * from config or the event, appends the current address, item id and seller id, and shows
 * DetailFullScreenVesselFragment under its simple class name as tag. Later lookups find the open
 * page by that same tag. Page callbacks reach handleAction, which reads the "method" entry to
 * close the page, apply a selected area or open the SKU fragment's native address view. Load
 * errors and downgrades close the page and fall back to that native view.
 */
package com.taobao.tphome.detail.subscriber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.AreaChangedEvent;
import com.taobao.android.detail.core.utils.DetailLog;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tphome.detail.fragment.DetailFullScreenVesselFragment;
import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

import app.support.DetailModel;
import app.support.DisplayUtils3;
import app.support.NodeAccessor;
import app.support.OpenAreaChooserEvent;
import app.support.VesselCallback;
import app.support.VesselError;
import app.support.VesselLoadListener;

/**
 * 处理weex中发送过来的事件，例如关闭Weex页面，打开原生收货地址列表等
 */

public class FullScreenVesselSubscriber implements Event2 {

    /**
     * Key in the page's action map whose String value selects the action in handleAction.
     */
    public static String METHOD_KEY = "method";

    public static String CLOSE_PAGE_ACTION = "close_page";

    /**
     * Compared with equals, so the page must send this exact spelling for a selection to be
     * applied.
     */
    public static String SELECTED_AREA_ACTION = "sellected_area";

    public static String OPEN_NATIVE_AREA_VIEW_ACTION = "open_native_area_view";

    /**
     * Log tag, also exposed through getTag for the listener's log call.
     */
    private static final String TAG = "f";

    private DetailCoreActivity activity;

    /**
     * 是否使用弹出地址选择器的事件通道
     */
    private boolean useAreaEvent = true;


    public FullScreenVesselSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // The cast assumes only OpenAreaChooserEvent instances are delivered here; any other event
        // type throws ClassCastException.
        OpenAreaChooserEvent t = (OpenAreaChooserEvent) event;

        return handleAddressEvent(t);
    }

    /**
     * 接受到打开地址列表事件，打开收货地址列表页面.
     */
    public EventOutcome handleAddressEvent(OpenAreaChooserEvent rzEvent) {
        //尚未就绪时暂不处理事件，只做标记
        if (!DisplayUtils3.getInstance().isConfirmed()) {
            // Until DisplayUtils3 is confirmed, the event is not queued. Only the flag is set,
            // and the event still reports success.
            DisplayUtils3.getInstance().confirm(true);
            return EventResult.SUCCESS;
        }


        //打开一个全屏vessel容器
        DetailFullScreenVesselFragment f = DetailFullScreenVesselFragment.newInstance();
        // The same tag is used by queryVesselFragment to find the page again, so both must stay in
        // step.
        final String fTag = DetailFullScreenVesselFragment.class.getSimpleName();

        // With an empty event URL or an empty current address nothing is shown, yet SUCCESS is
        // still returned.
        if (!TextUtils.isEmpty(rzEvent.getUrl())) {

            // A configured address URL takes priority; the event's URL is used only when config
            // yields null or empty.
            String embedUrl = getAddressWeexUrl();
            if (TextUtils.isEmpty(embedUrl)) {
                embedUrl = rzEvent.getUrl();
            }

            if (!TextUtils.isEmpty(rzEvent.getCurrentAddress())) {
                try {
                    // Parameters are joined with "&", so the base URL is expected to already hold
                    // a query part, e.g. "base?a=1" becomes
                    // "base?a=1&currentAddress=X&item_id=…&seller_id=…".
                    embedUrl += "&currentAddress=" + rzEvent.getCurrentAddress();


                    // A null detail model or node model throws here inside the try, which routes
                    // to the native address view.
                    embedUrl += "&item_id=" + activity.getDetailModel().nodeModel.getItemId();
                    embedUrl += "&seller_id=" + activity.getDetailModel().nodeModel.getSellerId();

                    // Listener and callback are attached before show so early load events and page
                    // actions are not missed.
                    f.loadUrl(embedUrl);
                    f.setOnLoadListener(createLoadListener());
                    f.setVesselCallback(createVesselCallback());
                    f.show(activity.getSupportFragmentManager(), fTag);
                } catch (Exception e) {
                    //发生异常，直接打开原生的收货地址选择列表
                    showNativeAreaView();
                    DetailLog.log(TAG, "打开地址选择weex页面失败");

                }
            }
        }

        return EventResult.SUCCESS;
    }

    private String getAddressWeexUrl() {
        // Each link of the chain is checked; any null yields null, sending the caller to the
        // event's URL.
        if (activity != null && activity.getDetailModel() != null && activity.getDetailModel().nodeModel != null && activity.getDetailModel().nodeModel.nodeBundle != null) {
            if (NodeAccessor.getConfigNode(activity.getDetailModel().nodeModel.nodeBundle) != null) {
                return NodeAccessor.getConfigNode(activity.getDetailModel().nodeModel.nodeBundle).addressWeexUrl;
            }

        }
        return null;
    }


    private VesselLoadListener createLoadListener() {
        return new VesselLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFinish(View page) {

            }


            @Override
            public void onLoadError(VesselError error) {
                // A load error takes the same path as a downgrade, with null error and params.
                onDowngrade(null, null);
            }

            @Override
            public void onDowngrade(VesselError error, Map<String, Object> param) {
                //收货地址列表发生降级，此时关闭该全屏Vessel容器，然后触发使用原生收货地址列表
                DetailLog.log(getTag(), "发生降级，关闭DetailFullScreenVesselFragment");
                // The page is found by tag rather than by reference, since the listener does not
                // hold the fragment it belongs to.
                DetailFullScreenVesselFragment fullScreen = findVesselFragment(FullScreenVesselSubscriber.this);
                if (fullScreen != null) {
                    fullScreen.dismiss();
                }

                // Runs even when no page was found, so the native view still opens.
                triggerNativeArea(FullScreenVesselSubscriber.this);
            }
        };
    }


    private VesselCallback createVesselCallback() {
        return new VesselCallback() {
            @Override
            public void onCallback(Map<String, Object> actionParams, DescWeexController callback) {
                dispatchActions(FullScreenVesselSubscriber.this, actionParams, callback);
            }
        };
    }

    /**
     * Static entry point that forwards to the private handler of the given subscriber.
     */
    public static void dispatchActions(FullScreenVesselSubscriber careVesselSubscriber, Map<String, Object> actionParams,
                                       DescWeexController callback) {
        careVesselSubscriber.handleAction(actionParams, callback);
    }

    private void handleAction(Map<String, Object> actionParams, DescWeexController callback) {

        // A null action map is ignored.
        if (null == actionParams) {
            return;
        }

        if (actionParams.containsKey(METHOD_KEY)) {
            Object obj = actionParams.get(METHOD_KEY);
            // Non-String method values are ignored; an unknown string matches none of the checks
            // below and does nothing.
            if (obj != null && obj instanceof String) {
                String action = (String) obj;
                if (CLOSE_PAGE_ACTION.equals(action)) {
                    dismissVessel();
                }

                if (SELECTED_AREA_ACTION.equals(action)) {
                    handleSelectedArea(actionParams, callback);
                }


                if (OPEN_NATIVE_AREA_VIEW_ACTION.equals(action)) {
                    showNativeAreaView();
                }

            }


        }

    }

    private DetailFullScreenVesselFragment queryVesselFragment() {

        if (activity == null) {
            return null;
        }
        // Returns null when nothing is registered under the tag or the registered fragment is
        // another type.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(DetailFullScreenVesselFragment.class.getSimpleName());
        if (f != null && f instanceof DetailFullScreenVesselFragment) {
            return (DetailFullScreenVesselFragment) f;
        }
        return null;
    }

    private MainSkuFragment getSkuFragment() {

        if (activity == null) {
            return null;
        }


        DetailModel detailModel = activity.getDetailModel();
        // Only a MainSkuFragment stored as skuView counts; otherwise null is returned and
        // native-view requests do nothing.
        if (detailModel != null && detailModel.skuView != null) {
            if (detailModel.skuView instanceof MainSkuFragment) {
                return (MainSkuFragment) detailModel.skuView;
            }
        }
        return null;
    }


    private void showNativeAreaView() {
        MainSkuFragment skuFragment = getSkuFragment();
        // Without a SKU fragment the request is silently dropped.
        if (skuFragment != null) {
            skuFragment.openNativeAreaView();
        }
    }

    /**
     * 关闭当前打开的DetailFullScreenVesselFragment容器
     */
    private void dismissVessel() {
        DetailFullScreenVesselFragment f = queryVesselFragment();
        if (f != null) {
            f.dismiss();
        }

    }

    public static DetailFullScreenVesselFragment findVesselFragment(FullScreenVesselSubscriber careVesselSubscriber) {
        return careVesselSubscriber.queryVesselFragment();
    }

    public static void triggerNativeArea(FullScreenVesselSubscriber careVesselSubscriber) {
        careVesselSubscriber.showNativeAreaView();
    }

    /**
     * 处理收货地址选取完成之后的事件，将areaID、addressID传递给Sku组件
     */
    private void handleSelectedArea(Map<String, Object> actionParams, DescWeexController callback) {


        //解析请求参数
        String areaId = "";
        // A String id is taken as is, an Integer or Long is converted, e.g. Long 310000 gives
        // "310000"; a missing key or another type such as Double leaves "".
        if (actionParams != null && actionParams.containsKey("areaId")) {
            Object obj = actionParams.get("areaId");
            if (obj != null) {
                if (obj instanceof String) {
                    areaId = (String) (obj);
                } else if (obj instanceof Integer || obj instanceof Long) {
                    areaId = String.valueOf(obj);
                }
            }
        }

        String addressId = "";
        // Parsed with the same rules as areaId.
        if (actionParams != null && actionParams.containsKey("addressId")) {
            Object obj = actionParams.get("addressId");

            if (obj != null) {
                if (obj instanceof String) {
                    addressId = (String) (obj);
                } else if (obj instanceof Integer || obj instanceof Long) {
                    addressId = String.valueOf(obj);
                }
            }
        }

        // With the event channel the ids are broadcast through EventCenter; otherwise they are
        // pushed straight into the SKU fragment.
        if (useAreaEvent) {
            //设置通知弹出框中的地址显示改变
            AreaChangedEvent basicEvent = new AreaChangedEvent();
            basicEvent.areaId = areaId;
            basicEvent.addressId = addressId;
            // Subscribers registered on this activity for AreaChangedEvent receive the chosen ids.
            EventCenter.post(activity, basicEvent);
        } else {
            MainSkuFragment skuFragment = getSkuFragment();

            // Both the SKU fragment and the detail model are needed; if either is missing the ids
            // are dropped, though the page is still closed below.
            if (skuFragment != null && activity.getDetailModel() != null) {

                FragmentManager fragmentManager = activity.getDetailModel().fragmentManager;
                //SKU框未显示时才弹出
                if (fragmentManager != null && !skuFragment.isVisible()) {
                    // The dialog is shown only when the SKU fragment is not already visible, so it
                    // is never added twice.
                    skuFragment.showAsDialog(fragmentManager);
                }

                // The ids are set whether or not the dialog was just shown.
                skuFragment.setAreaIdAndAddressId(areaId, addressId);
            }
        }

        //关闭收货地址容器
        dismissVessel();

    }
}
