/*
 * A Weex component that hosts a PanoramaView. The "src" prop starts loading, with this component
 * as the callback, and the "cover" URL is kept and shown only if loading fails. Appear and
 * disappear events start and stop the view and add it to or drop it from a static weak map. On
 * activity start, a view restarts only if it is in that map. On activity destroy, the
 * PlayerViewCache is released for the view's context.
 */
package com.taobao.android.detail.kit.view.wxcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.view.widget.panorama.PanoramaView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;
import java.util.WeakHashMap;

import app.support.PlayerViewCache;

public class WXPanoramaComponent extends WXComponent implements PanoramaView.PanoramaCallback {

    public final static String TAG = "PANORAMA";

    private PanoramaView mPanoramaView;
    private String mPanoramaUrl;
    private String mCoverImageUrl;

    /**
     * Shared by all instances of this component. It holds only the views between their APPEAR and
     * DISAPPEAR events, and its weak keys let views that are no longer referenced drop out.
     */
    private final static WeakHashMap<PanoramaView, String> sLoadedPanoramaViewMap = new WeakHashMap<>();
    /**
     * A shared placeholder with empty strings, used only by the constructor that ignores the
     * transition container, instance id and lazy flag.
     */
    private static BasicComponentData<View> componentData = new BasicComponentData<>("", "", "");

    public WXPanoramaComponent(WXSDKInstance instance, Object transitionContainer, WXVContainer parent, String instanceId, boolean lazy) {
        super(instance, parent, componentData);
    }

    public WXPanoramaComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPanoramaComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, 0, basicComponentData);
    }

    public WXPanoramaComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXPanoramaComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mPanoramaView = new PanoramaView(context);
        mPanoramaView.setConfigKey("scene");
        mPanoramaView.setNeedGuide(false);
        mPanoramaView.showPanoramaLogo(false);
        mPanoramaView.setPlaceHolderRes(R.drawable.default_image_block);
        registerActivityStateListener();
        return mPanoramaView;
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        // Registering these two events makes notifyAppearStateChange receive them.
        addEvent(Constants.Event.APPEAR);
        addEvent(Constants.Event.DISAPPEAR);
    }

    @WXComponentProp(name = "src")
    public void setPanoramaUrl(String url) {
        String log = "[WXPanoramaComponent setPanoramaUrl] url: " + url;

        // An empty URL, or a call before the host view exists, is ignored. The callback is set
        // before the URL so that the load result reaches onLoadSuccess or onLoadError.
        if(!TextUtils.isEmpty(url) && mPanoramaView != null){
            mPanoramaUrl = url;
            mPanoramaView.setPanoramaCallback(this);
            mPanoramaView.setPanoramaUrl(mPanoramaUrl);
        }
    }

    @WXComponentProp(name = "cover")
    public void setPanoramaCoverUrl(String url) {
        String log = "[WXPanoramaComponent setPanoramaCoverUrl] url: " + url;

        // The URL is only stored here; onLoadError reads it.
        if(!TextUtils.isEmpty(url) && mPanoramaView != null){
            mCoverImageUrl = url;
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

        // A view that has disappeared, or never appeared, stays stopped after the activity stops
        // and starts again.
        if (sLoadedPanoramaViewMap.isEmpty()) {
            return;
        }

        for (Map.Entry<PanoramaView, String> entry : sLoadedPanoramaViewMap.entrySet()) {
            if (entry.getKey() == mPanoramaView) {
                String log = "[WXPanoramaComponent onActivityStart]" + mPanoramaView;
                mPanoramaView.onStart();
                break;
            }
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (mPanoramaView != null) {
            // Stops the view whether or not it is in the map.
            mPanoramaView.onStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mPanoramaView != null) {
            Context context = mPanoramaView.getContext();
            PlayerViewCache.getInstance(context).release(context);
        }
    }

    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
        if (null == mPanoramaView) {
            return;
        }

        if (Constants.Event.APPEAR.equals(wxEventType)) {
            String log = "[WXPanoramaComponent appear]" + this.toString();
            Log.e(TAG, log);

            mPanoramaView.onStart();
            sLoadedPanoramaViewMap.put(mPanoramaView, mPanoramaUrl);
        } else if (Constants.Event.DISAPPEAR.equals(wxEventType)) {
            String log =  "[WXPanoramaComponent disappear]" + this.toString();
            Log.e(TAG, log);

            mPanoramaView.onStop();
            sLoadedPanoramaViewMap.remove(mPanoramaView);
        }
    }

    @Override
    public void onLoadSuccess() {
        // Once loading succeeds, null is passed as the cover bitmap.
        mPanoramaView.setCoverImageBitmap(null);
    }

    @Override
    public void onLoadError() {
        // The cover is shown only if a cover URL was set before the error.
        if(!TextUtils.isEmpty(mCoverImageUrl)){
            mPanoramaView.setCoverImageUrl(mCoverImageUrl);
        }
    }
}
