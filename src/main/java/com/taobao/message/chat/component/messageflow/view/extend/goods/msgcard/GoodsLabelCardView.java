/*
 * Shows extra labels on a goods card by loading a remote Weex page for the item and placing the
 * view it produces into a FrameLayout. The constructor fixes the base page and the pixel heights.
 * render() starts only the tag page, and only when DXJSUtil reports that Weex is available; the
 * render listener then puts the created view into tagLabel. Callers read the views through
 * getTagLabel and getPriceLabel and the flags through isTagNeedShow and isPriceNeedShow, which
 * stay false until setViewShow receives a string equal to an instance's N() result. destroy()
 * clears the context that the getters and listeners use to build layouts, so call it last.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodsLabelCardView {
    private FrameLayout tagLabel;
    private FrameLayout priceLabel;
    private Context context;
    private MessageVO messageVO;
    private Goods goods;
    private String weexBaseUrl;
    private String identifierType;
    private WXSDKInstance tagWeexInstance;
    private WXSDKInstance priceWeexInstance;
    /**
     * Only setViewShow writes these flags, and only to true; nothing in this class resets them.
     */
    private boolean priceNeedShow = false;
    private boolean tagNeedShow = false;
    private String TAG = "GoodsLabelCardView2";
    private static final String WEEX_BASE_URL_P = "https://market.pre.shop.example/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    private static final String WEEX_BASE_URL_O = "https://market.m.shop.example/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    /**
     * Pixel heights given to the Weex view when it is added, computed once in the constructor.
     */
    private int tagLabelHeight;
    private int priceLabelHeight;

    public GoodsLabelCardView(Context context, MessageVO messageVO, Goods goods, String identifierType) {
        this.context = context;
        this.messageVO = messageVO;
        this.goods = goods;
        this.identifierType = identifierType;
        // Env.getType() returning 0 selects WEEX_BASE_URL_O; any other value selects
        // WEEX_BASE_URL_P.
        weexBaseUrl = Env.getType() == 0 ? WEEX_BASE_URL_O : WEEX_BASE_URL_P;
        // label heights are scaled from the weex design width (488) to 0.65 of the screen width
        double height = DisplayUtil.getScreenWidth() * 0.650666666 * 32.0 / 488.0;
        // Example: with a screen width of 1080, 1080 * 0.650666666 gives 702.72, and 702.72 * 32 /
        // 488 gives 46.08, so the tag height is 46 px; the same base times 50 / 488 gives 72 px
        // for the price.
        tagLabelHeight = (int) height;
        double height2 = DisplayUtil.getScreenWidth() * 0.650666666 * 50.0 / 488.0;
        priceLabelHeight = (int) height2;
    }

    public void render(){
        if (DXJSUtil.INSTANCE.hasWeex()) {
            renderTag();
        }
    }


    /**
     * Calls d() on each instance that was created and then drops the context, so the getters and
     * listeners have none left to build layouts with.
     */
    public void destroy() {
        if (priceWeexInstance != null) {
            priceWeexInstance.d();
        }
        if (tagWeexInstance != null) {
            tagWeexInstance.d();
        }
        context = null;
    }



    /**
     * If the price listener has not built priceLabel yet, this returns a new empty FrameLayout on
     * every call and does not keep it.
     */
    public View getPriceLabel() {
        if (priceLabel == null) {
            return new FrameLayout(context);
        }
        return priceLabel;
    }

    /**
     * Unlike the price getter, this creates tagLabel and keeps it, so a later onViewCreated adds
     * its view into the layout the caller already holds.
     */
    public View getTagLabel() {
        if (tagLabel == null) {
            tagLabel = new FrameLayout(context);
        }
        return tagLabel;
    }

    public boolean isPriceNeedShow() {
        return priceNeedShow;
    }

    public boolean isTagNeedShow() {
        return tagNeedShow;
    }

    /**
     * TextUtils.equals accepts nulls. If both instances return the same N() value, one call sets
     * both flags.
     */
    public void setViewShow(String instanceId) {
        if (tagWeexInstance != null && TextUtils.equals(instanceId, tagWeexInstance.N())) {
            tagNeedShow = true;
        }
        if (priceWeexInstance != null  && TextUtils.equals(instanceId, priceWeexInstance.N())) {
            priceNeedShow = true;
        }
    }

    public MessageVO getMessageVO() {
        return messageVO;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    private void renderTag(){
        try {
            // The instance is reused across render() calls, but a new listener is registered each
            // time.
            if (tagWeexInstance == null) {
                tagWeexInstance = new WXSDKInstance(context);
            }
            tagWeexInstance.registerRenderListener(new IWXRenderListener() {

                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    // tagLabel may already exist from getTagLabel. Clearing it keeps only the
                    // newest Weex view inside it.
                    if (tagLabel == null) {
                        tagLabel = new FrameLayout(context);
                    } else {
                        tagLabel.removeAllViews();
                    }
                    tagLabel.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tagLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }

            });
            // Reads goods.id, so goods must be set. If it is null, the exception is caught below
            // and the tag label stays empty.
            String url = weexBaseUrl + "&itemId=" + goods.id + "&renderType=" + RenderType.TAG + "&dataSourceType=" + identifierType;
            tagWeexInstance.a(
                    "Page_Chat",
                    url,
                    new HashMap<String, Object>(),
                    new JSONObject().toString(),
                    WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable e) {
            // Any failure is logged and swallowed, and the label keeps whatever content it had.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void renderPrice(){
        try {
            if (priceWeexInstance == null) {
                priceWeexInstance = new WXSDKInstance(context);
            }
            priceWeexInstance.registerRenderListener(new IWXRenderListener() {

                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if (priceLabel == null) {
                        priceLabel = new FrameLayout(context);
                    } else {
                        priceLabel.removeAllViews();
                    }
                    priceLabel.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, priceLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }

            });
            // Unlike the tag page, the price page gets no dataSourceType parameter.
            String url = weexBaseUrl + "&itemId=" + goods.id + "&renderType=" + RenderType.PRICE;
            priceWeexInstance.a(
                    "Page_Chat",
                    url,
                    new HashMap<String, Object>(),
                    new JSONObject().toString(),
                    WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Values sent as the renderType query parameter.
     */
    private interface RenderType {
        String TAG = "tags";
        String PRICE = "priceBackground";
    }
}
