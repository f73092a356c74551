// Stand-in for the purchase SDK's page engine (com.taobao.android.purchase.core), a plain order
// confirmation page on the Ultron instance stand-in. Its data manager builds the order; the page
// shows the address, each item and the total as plain views in the layout's "purchase_content",
// "purchase_total" and "purchase_submit" views. Submit creates the order, then hands it to the
// payment stand-in, which answers unpaid (the cashier's request 4321 comes back cancelled). Loading
// and errors go through the page's callback dispatcher.
package com.taobao.android.purchase.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.ultron.trade.extplugin.ExtPlugInfo;
import com.alibaba.android.ultron.vfw.instance.b;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tbtheme.kit.ThemeManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.CallbackDispatcher;
import app.support.DataManager;
import app.support.EventSubscriberRegistry;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PurchasePresenter extends b {

    /** The cashier's request code. */
    public static final int REQUEST_PAY = 4321;

    protected Activity activity;
    private DataManager dataManager;
    private CallbackDispatcher dispatcher;
    private final ThemeManager themeManager = new ThemeManager();
    private EventSubscriberRegistry subscriberRegistry;
    private final List<String> extPlugins = new ArrayList<>();
    private int layoutResId;
    private Object debugTool;
    private ViewGroup content;
    private TextView total;
    private TextView submit;
    private boolean destroyed;

    public PurchasePresenter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Makes the page's data manager. */
    public DataManager b() {
        return new DataManager(this);
    }

    /** Makes the page's callback dispatcher. */
    public CallbackDispatcher h() {
        return new CallbackDispatcher(this);
    }

    private void ensureParts() {
        if (dataManager == null) {
            dataManager = b();
            dispatcher = h();
        }
    }

    public void attach(Activity activity) {
        this.activity = activity;
        ensureParts();
    }

    public String getModuleName() {
        return "purchase";
    }

    public void setContentLayout(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void initViews() {
        activity.setContentView(layoutResId);
        View root = activity.getWindow().getDecorView();
        content = (ViewGroup) root.findViewWithTag("purchase_content");
        total = (TextView) root.findViewWithTag("purchase_total");
        submit = (TextView) root.findViewWithTag("purchase_submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        submit.setEnabled(false);
        render();
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public void setDebugTool(Object debugTool) {
        this.debugTool = debugTool;
    }

    public EventSubscriberRegistry getEventSubscriberRegistry() {
        if (subscriberRegistry == null) {
            subscriberRegistry = new EventSubscriberRegistry(getEventHandler());
        }
        return subscriberRegistry;
    }

    /** Starts each extension whose class is present; the others are skipped. */
    public void loadExtPlugins(List<ExtPlugInfo> plugins) {
        for (ExtPlugInfo plugin : plugins) {
            try {
                Class.forName(plugin.initiatorCls).newInstance();
                extPlugins.add(plugin.extId);
            } catch (Throwable e) {
                Log.w("PurchasePresenter", "no extension " + plugin.extId);
            }
        }
    }

    /** The extension list from an asset, a JSON array of {extId, initiatorCls}; none without it. */
    public void loadExtPluginsFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            loadExtPlugins(JSON.parseArray(new String(bytes, "UTF-8"), ExtPlugInfo.class));
        } catch (Exception e) {
            Log.w("PurchasePresenter", "no extension list " + path);
        }
    }

    /** Builds the order; its answer is shown once the views exist. */
    public void sendRequest() {
        ensureParts();
        request(CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST);
    }

    private void createOrder() {
        request(CallbackDispatcher.TYPE_CREATE_ORDER_REQUEST);
    }

    private void request(final int type) {
        dispatcher.showLoading(type);
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo out, Object context) {
                if (destroyed) {
                    return;
                }
                dispatcher.hideLoading(type);
                if (type == CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST) {
                    render();
                } else {
                    pay(response.getDataJsonObject().optString("orderId"));
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                if (!destroyed) {
                    dispatcher.hideLoading(type);
                    dispatcher.dispatchRequestError(type, response);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                if (!destroyed) {
                    dispatcher.hideLoading(type);
                    dispatcher.dispatchServiceError(type, response);
                }
            }
        };
        if (type == CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST) {
            dataManager.buildOrder(listener);
        } else {
            dataManager.createOrder(listener);
        }
    }

    /** The payment stand-in: the order stays unpaid, as the cashier's cancelled answer tells the page. */
    private void pay(String orderId) {
        Log.i("PurchasePresenter", "order " + orderId + " to the cashier");
        try {
            activity.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class)
                    .invoke(activity, REQUEST_PAY, Activity.RESULT_CANCELED, null);
        } catch (Exception e) {
            onActivityResult(REQUEST_PAY, Activity.RESULT_CANCELED, null);
        }
    }

    private void render() {
        JSONObject data = dataManager == null ? null : dataManager.getRawData();
        if (content == null || data == null) {
            return;
        }
        Context context = content.getContext();
        content.removeAllViews();
        addLine(context, data.getString("address"));
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            addLine(context, item.getString("title"));
            addLine(context, item.getString("skuText") + " x" + item.getString("quantity"));
            addLine(context, "¥" + item.getString("price"));
        }
        total.setText("合计: ¥" + data.getString("total"));
        String color = themeManager.getThemeColor();
        if (color != null) {
            submit.setBackgroundColor(Color.parseColor(color));
        }
        submit.setEnabled(true);
    }

    private void addLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setPadding(24, 12, 24, 12);
        content.addView(line);
    }

    /** Nothing is preloaded: the cashier is a stand-in. */
    public void preload() {
    }

    public void resume() {
    }

    /** A result the page does not handle itself: an unpaid cashier answer keeps the order open. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PAY && resultCode != Activity.RESULT_OK) {
            Toast.makeText(activity, "订单已提交，尚未支付", Toast.LENGTH_SHORT).show();
        }
    }

    public DataManager getDataSource() {
        return dataManager;
    }

    public void destroy() {
        destroyed = true;
        if (dispatcher != null) {
            dispatcher.hideLoading(CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST);
        }
    }

    /** The page's loading view: the dispatcher's loading of the order build. */
    public final LoadingView loadingView = new LoadingView();

    /** Takes an order answer (a build, or an adjustment) and shows it. */
    public void handleResponse(byte[] response, boolean isBuild, Map<String, Object> state) {
        ensureParts();
        if (response != null) {
            dataManager.setRawData(JSON.parseObject(new String(response, StandardCharsets.UTF_8)));
        }
        loadingView.dismiss();
        render();
    }

    /** Lets the buyer submit again after a failed submission. */
    public void restoreSubmit() {
        if (submit != null) {
            submit.setEnabled(true);
        }
    }

    /** Tells the buyer to set an address first. */
    public void showNoAddress(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public class LoadingView {
        public void show() {
            ensureParts();
            dispatcher.showLoading(CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST);
        }

        public void dismiss() {
            if (dispatcher != null) {
                dispatcher.hideLoading(CallbackDispatcher.TYPE_BUILD_ORDER_REQUEST);
            }
        }
    }
}
