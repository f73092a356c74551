/*
 * Shows a portal widget only once the signed-in user has service panel data, and opens a
 * ServicePanel when the widget is triggered. init hides the widget and calls loadData one second
 * later. loadData first reads data cached under a per-user key and shows the widget if the cached
 * list is non-empty, then asks the server through an Mtop request for fresh data, showing the
 * widget and re-caching on a non-empty result. triggerAction builds the panel on first use with
 * whatever data is loaded, and back dismisses it. A login receiver, registered only while the
 * widget is attached, hides the widget on logout and reloads on login.
 */
package com.taobao.homeai.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.TacRequest.MtopTacRequest;
import com.taobao.homeai.foundation.cache.CacheManager;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.AppConfigUtil;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.panel.servicepanel.data.ServicePanelData;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.R;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

import tb.PanelContainer;
import tb.ServicePanel;

public class ServiceWidget extends BasePortalWidget {

    public static transient volatile IpChange $ipChange;

    /**
     * Created on the first triggerAction and reused afterwards. It receives the mServiceData
     * object current at creation, and later replacements of that field are not passed to an
     * existing panel.
     */
    private ServicePanel mServicePanel;

    /**
     * Filled from the cache and then from the server response in loadData.
     */
    private ServicePanelData mServiceData;

    /**
     * Kept so that onDetachedFromWindow can unregister the same receiver instance it registered.
     */
    private BroadcastReceiver mLoginReceiver;

    /**
     * Rebuilt in loadData as KEY_PREFIX plus the user id, so user id 123 gives "ServiceWidget123".
     * Because it is static, every instance shares the last value written.
     */
    private static String KEY = "";

    private static String KEY_PREFIX = "ServiceWidget";
    public ServiceWidget(Context context) {
        super(context);
    }

    public ServiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ServiceWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getIcon() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getIcon.()I", new Object[]{this})).intValue();
        }
        return R.drawable.ihome_global_mine;
    }

    @Override
    public CharSequence getText() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (CharSequence) $ipChange.ipc$dispatch("getText.()Ljava/lang/CharSequence;", new Object[]{this});
        }
        // An empty label, so only the icon carries the widget's identity.
        return "";
    }

    @Override
    public void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // The widget is hidden first, so it stays hidden until loadData finds a non-empty list.
        dismissWidget();
        // Loading is deferred by 1000 ms; run then calls loadData on the view's handler.
        postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                loadData();
            }
        }, 1000);
    }

    private boolean hasReported = false;

    /**
     * Overwritten only when the session is valid; an empty value makes loadData stop before
     * touching the cache or the network.
     */
    private String mUserId = "";
    /**
     * Sent as the request's msCodes and used again as the key of this code's result object in the
     * response JSON.
     */
    private String mMsCode = "2019092501";
    private void loadData() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
            return;
        }

        if (LoginHelper.getInstance().isSessionValid()) {
            mUserId = LoginHelper.getInstance().getUserId();
        }
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        // show the cached panel data of this user first, then refresh it from the server
        KEY = KEY_PREFIX + mUserId;
        try {
            // Any failure during the read, including a failed cast, is printed and skipped, and
            // mServiceData then keeps its previous value. A null result from the cache sets it to
            // null.
            mServiceData = (ServicePanelData) CacheManager.get(KEY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Nothing on this path ever hides the widget, so an empty or missing list leaves the
        // visibility unchanged.
        if (mServiceData != null && mServiceData.mpVoList != null && mServiceData.mpVoList.size() > 0) {
            showWidget();
        }

        // The request carries a single parameter, serviceCode "app_to_mp", along with the msCodes
        // value.
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode", "app_to_mp");
        MtopTacRequest req = new MtopTacRequest();
        req.msCodes = mMsCode;
        req.paramMap = params;
        RequestFactory.create(req, new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                    // The payload is found at data → object named by mMsCode → "data" string.
                    // org.json getters throw JSONException when a key is missing, and the catch
                    // below absorbs it, leaving the widget as it was.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject(mMsCode) != null && mtopResponse.getDataJsonObject().getJSONObject(mMsCode).has("data")) {
                        String data = mtopResponse.getDataJsonObject().getJSONObject(mMsCode).getString("data");
                        // The "data" string is parsed with fastjson into a new ServicePanelData
                        // that replaces whatever was loaded from the cache.
                        mServiceData = JSON.parseObject(data, ServicePanelData.class);
                        if (mServiceData != null && mServiceData.mpVoList != null && mServiceData.mpVoList.size() > 0) {
                            showWidget();
                            // Only non-empty results are cached, so any later cache hit under this
                            // key has a list to show.
                            CacheManager.put(KEY, mServiceData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, i, mtopResponse, o});
                    return;
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, i, mtopResponse, o});
                    return;
                }
            }
        }).startRequest();
    }

    private void showWidget() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showWidget.()V", new Object[]{this});
            return;
        }
        // Visibility is changed only when it differs, which avoids a redundant relayout request.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    private void dismissWidget() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismissWidget.()V", new Object[]{this});
            return;
        }
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        // report the exposure once, shortly after the first draw
        if (!hasReported) {
            hasReported = true;
            postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                    EventTrackUtils.trackOriginalEvent(pageName, "wholeservice", null);
                }
            }, 50);
        }
        // super.dispatchDraw always runs, so the children are drawn whether or not a report was
        // posted.
        super.dispatchDraw(canvas);
    }

    @Override
    public void triggerAction() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("triggerAction.()V", new Object[]{this});
            return;
        }
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        // The click is tracked even when no panel can be built.
        EventTrackUtils.trackClickEvent(pageName, "wholeservice", null);
        if (mServicePanel == null) {
            setUpMiniProgramPanel();
        }
        // The panel is shown only if it exists and is not already showing, so repeated triggers do
        // not show it twice.
        if (mServicePanel != null && !mServicePanel.isShowing()) {
            mServicePanel.show();
        }
    }

    public void setUpMiniProgramPanel() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUpMiniProgramPanel.()V", new Object[]{this});
            return;
        }
        // The panel attaches to the top activity from the app environment, or else to this view's
        // context when that is an Activity. With neither, no panel is built and triggerAction does
        // nothing further.
        Activity activity = IHomeAppEnv.getInstance().getTopActivity();
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null) {
            return;
        }
        FrameLayout rootFrame = PanelContainer.getRootFrame(activity);
        // The id is looked up by the name "main_container". A result of 0 means no such id exists,
        // and then the activity's decor view is used as the foreground view.
        int fgId = AppConfigUtil.getIdentifier(activity, "main_container", "id", activity.getPackageName());
        View fgView = null;
        if (fgId != 0) {
            fgView = rootFrame.findViewById(fgId);
        }
        if (fgView == null) {
            fgView = activity.getWindow().getDecorView();
        }
        mServicePanel = new ServicePanel(rootFrame, fgView, mServiceData);
    }

    /**
     * Returns true only when it consumed the back press by dismissing a showing panel; otherwise
     * it returns false so the caller can handle the press.
     */
    public boolean back() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("back.()Z", new Object[]{this});
        }
        if (mServicePanel != null && mServicePanel.isShowing()) {
            mServicePanel.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The receiver holds this widget, so it is registered while the widget is attached and
     * unregistered when it is detached.
     */
    @Override
    public void onAttachedToWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        registerLoginReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // The receiver is unregistered so that LoginHelper stops holding this detached widget.
        LoginHelper.getInstance().unregisterLoginReceiver(mLoginReceiver);
    }

    private void registerLoginReceiver() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerLoginReceiver.()V", new Object[]{this});
            return;
        }
        LoginHelper.getInstance().registerLoginReceiver(mLoginReceiver = new BroadcastReceiver() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                    return;
                }
                // Login broadcasts sent from other processes are ignored.
                if (!LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                    return;
                }
                if ("NOTIFY_LOGOUT".equals(intent.getAction())) {
                    dismissWidget();
                } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                    // On a new login, loadData reads the new user's id, and from it the cache key
                    // and the request, after which the widget is shown again if data exists.
                    loadData();
                }
            }
        });
    }
}
