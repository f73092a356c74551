/*
 * Exposes a native panorama view as a Weex component. The constructor reads the component's
 * attributes into a PanoramaConfig and posts an "inited" event to the main thread.
 * initComponentHostView then wraps an AceTinyPanoView in a transparent FrameLayout and hands that
 * config to it through reset. The JS methods pause and resume and the activity lifecycle callbacks
 * all act on the same mPanoView, which is null until the host view is built and again after
 * onActivityDestroy, so each of them checks for null first.
 */
package com.alibaba.acetiny.weex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.alibaba.acetiny.ihome.PanoramaConfig;
import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.Serializable;

@Keep
public class WeexAceTinyPanoComponent extends WXComponent<FrameLayout> implements Serializable {
    private static final String TAG = "WeexAceTinyPanoComponent";
    public static final String COMPONENT_NAME="acetiny-pano-view";

    /**
     * Filled by the constructor and passed to the pano view in initComponentHostView; attribute
     * names do not match the field names, e.g. "lineSize" is stored in iconRadius.
     */
    public PanoramaConfig attri;
    private String mInstanceId;
    public AceTinyPanoView mPanoView=null;
    /**
     * Copy of the "lookAtMainItem" attribute; any value above 0 makes initComponentHostView call
     * lookAtMainItem on the view.
     */
    public int mLookAtMainItem=0;

    public WeexAceTinyPanoComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        attri=new PanoramaConfig();
        mInstanceId=instance.N();
        // Each block below runs only when its attribute is present, and an absent attribute leaves
        // that config field untouched; a value that does not parse as a number makes parseInt or
        // parseFloat throw NumberFormatException out of the constructor.
        WXAttr attribute = basicComponentData.getAttrs();

// 模型分辨率
        if(attribute.get("panoResolusion")!=null){
            attri.posterAspect = Integer.parseInt(String.valueOf(attribute.get("panoResolusion")));
        }
// 线条尺寸
        if(attribute.get("lineSize")!=null){
            attri.iconRadius = Float.parseFloat(String.valueOf(attribute.get("lineSize")));
        }
// 底盘高度
        if(attribute.get("backHeight")!=null){
            attri.labelHeight = Float.parseFloat(String.valueOf(attribute.get("backHeight")));
        }
// 商品标签尺寸
        if(attribute.get("tagSize")!=null){
            attri.gap = Float.parseFloat(String.valueOf(attribute.get("tagSize")));
        }
// 商品名称原点Y轴
        if(attribute.get("nameOriginY")!=null){
            attri.nameOffsetY = Float.parseFloat(String.valueOf(attribute.get("nameOriginY")));
        }
// 价格原点Y轴
        if(attribute.get("priceOriginY")!=null){
            attri.priceOffsetY = Float.parseFloat(String.valueOf(attribute.get("priceOriginY")));
        }
// 剩余宽度
        if(attribute.get("remainWidth")!=null){
            attri.offsetX = Float.parseFloat(String.valueOf(attribute.get("remainWidth")));
        }
// 文字高度
        if(attribute.get("fontHeight")!=null){
            attri.textHeight = Float.parseFloat(String.valueOf(attribute.get("fontHeight")));
        }
// 价格字号
        if(attribute.get("priceFontSize")!=null){
            attri.priceFontSize = Integer.parseInt(String.valueOf(attribute.get("priceFontSize")));
        }
// 字号
        if(attribute.get("fontSize")!=null){
            attri.nameFontSize = Integer.parseInt(String.valueOf(attribute.get("fontSize")));
        }
// 商品标签X轴位置
        if(attribute.get("tagLeft")!=null){
            attri.iconPadding = Float.parseFloat(String.valueOf(attribute.get("tagLeft")));
        }
// 商品旋转速度
        if(attribute.get("rotateSpeed")!=null){
            attri.rotationSpeed = Float.parseFloat(String.valueOf(attribute.get("rotateSpeed")));
        }
// 展台图
        if(attribute.get("imageHome")!=null){
            attri.textAlign = String.valueOf(attribute.get("imageHome"));
        }
// 商品数据
        if(attribute.get("data")!=null){
            String data = String.valueOf(attribute.get("data"));
            // The "data" attribute is turned into a string first and then parsed with fastjson, so
            // a malformed JSON string throws here.
            attri.json= JSON.parseObject(data);
        }

// 是否默认镜头对准主体商品
        if(attribute.get("lookAtMainItem")!=null){
            mLookAtMainItem = Integer.parseInt(String.valueOf(attribute.get("lookAtMainItem")));
            // mLookAtMainItem drives the view call in initComponentHostView, while this config
            // copy travels with attri into reset.
            attri.textOffset = Integer.parseInt(String.valueOf(attribute.get("lookAtMainItem")));
        }

// rotateRange
        if(attribute.get("rotateRange")!=null){
            attri.cycleLength= Float.parseFloat(String.valueOf(attribute.get("rotateRange")));
        }
// renderTags
        if(attribute.get("renderTags")!=null){
            // Any positive integer turns tags on, while 0 or a negative value turns them off, e.g.
            // "2" gives true and "0" gives false.
            attri.showTags= Integer.parseInt(String.valueOf(attribute.get("renderTags")))>0?true:false;
        }
// fov
        if(attribute.get("fov")!=null){
            attri.initialFov= Float.parseFloat(String.valueOf(attribute.get("fov")));
        }
// fps
        if(attribute.get("fps")!=null){
            attri.fontSize= Integer.parseInt(String.valueOf(attribute.get("fps")));
        }

        // 延迟通知inited
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                fireEvent("inited", null);
            }});
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout root=new FrameLayout(context);
        mPanoView = new AceTinyPanoView(context);
        // Uses the value the constructor parsed: 0 or a negative value skips this, and 1 calls
        // lookAtMainItem before reset.
        if(mLookAtMainItem>0) {
            mPanoView.lookAtMainItem();
        }
        mPanoView.enableCover();
        root.addView(mPanoView);
        // Color.alpha(0) evaluates to 0, which as a color int is fully transparent.
        root.setBackgroundColor(Color.alpha(0));
        // The config is applied last, after lookAtMainItem and enableCover have been called on the
        // view.
        mPanoView.reset(context,attri);
        return root;
    }

    @JSMethod
    public void pause(){
        // Guards calls that arrive before the host view exists or after onActivityDestroy has
        // cleared it.
        if(mPanoView==null){
            return;
        }
        mPanoView.setPaused(true);
    }

    @JSMethod
    public void resume(){
        if(mPanoView==null){
            return;
        }
        mPanoView.setPaused(false);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        resume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pause();
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if(mPanoView==null){
            return;
        }
        mPanoView.onDestroy();
        // Clearing the reference turns later pause, resume and destroy calls into no-ops.
        mPanoView=null;
    }
}
