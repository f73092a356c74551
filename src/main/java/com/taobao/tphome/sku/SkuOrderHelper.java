/*
 * Starts purchase flows for a chosen SKU: opening the order page directly, adding the item to the
 * bag through an HTTPS POST Mtop request, or first asking for automatic coupon claiming and then
 * opening the order page. The order page gets the item, quantity and SKU packed into one buyParam
 * key. buyNow and the coupon path both end in openOrderUrl, while addToBag reports back only
 * through the caller's listener.
 */
package com.taobao.tphome.sku;

import com.taobao.android.cmykit.liquid.network.IHomeTacRequest;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tphome.sku.request.MtopTradeAddBagRequest;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import app.support.SearchMarker;

public class SkuOrderHelper {

    /**
     * Static and rewritten in place outside the online environment; the %s receives the order key.
     */
    private static String orderUrl = "https://main.m.taobao.com/order/index.html?buyNow=false&buyParam=%s";
    /**
     * Filled with itemId, quantity and skuId in that order.
     */
    private static String orderKeyFormat = "%s_%s_%s";

    public static void buyNow(String itemId, String skuId, int quantity) {
        openOrderUrl(itemId,skuId,quantity);
    }

    public static void addToBag(String itemId, String skuId, int quantity,IRemoteBaseListener listener) {

        MtopTradeAddBagRequest mtopTradeAddBagRequest = new MtopTradeAddBagRequest();
        // Long.parseLong throws NumberFormatException for a null or non-numeric itemId before any
        // request is sent.
        mtopTradeAddBagRequest.setItemId(Long.parseLong(itemId));
        mtopTradeAddBagRequest.setSkuId(skuId);
        mtopTradeAddBagRequest.setQuantity(quantity);
        mtopTradeAddBagRequest.setCartFrom("tphome");

        RemoteBusiness mtopBusiness = RemoteBusiness.build(mtopTradeAddBagRequest, AppPackageInfo.getTtid());

        //使用Wua
        mtopBusiness.useWua();
        //设置Mtop域名
        mtopBusiness.setCustomDomain("trade-acs.m.taobao.com");
        //支持Post请求方式
        mtopBusiness.reqMethod(MethodEnum.POST);
        //设置HTTPS请求方式
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        //注册回调开始请求
        mtopBusiness.registeListener(listener).startRequest();
    }

    public static void claimCoupon(String itemId, String skuId, int quantity, SearchMarker marker) {
        // The order page opens whether or not the coupon claim succeeds.
        autoGetCoupon(itemId,skuId,quantity);
    }

    private static void openOrderUrl(String itemId, String skuId, int quantity) {
        if(!IHomeAppEnv.getInstance().isOnlineEnv()) {
            // The change persists in the static field; on later calls the host is already
            // replaced, so the replace finds nothing and the URL stays the same.
            orderUrl = orderUrl.replace("main.m.taobao.com","main.wapa.taobao.com");
        }

        // For example, item 123, quantity 2 and SKU 456 give "123_2_456", which becomes the
        // buyParam value.
        String orderKey = String.format(orderKeyFormat, itemId, quantity, skuId);
        String orderUrlResult = String.format(orderUrl, orderKey);
        // Uses the application context, so navigation does not depend on any particular activity.
        Nav.from(AppContext2.getApplication()).toUri(orderUrlResult);
    }

    private static void autoGetCoupon(final String itemId, final String skuId, final int quantity){
        // The liquidName entry names the server-side logic to run; itemId and skuId identify the
        // target.
        HashMap paramsMap = new HashMap<>();
        String liquidName = "detail_auto_claim_coupon";
        paramsMap.put("liquidName", liquidName);
        paramsMap.put("itemId",itemId);
        paramsMap.put("skuId",skuId);
        IHomeTacRequest request = new IHomeTacRequest("2022080500", "1.0", false);
        request.paramMap = paramsMap;
        request.msCodes = "2022080500";


        // All three callbacks call buyNow, so a failed claim still leads to the order page; the
        // two failure paths also log the response's message.
        RequestFactory.create(request, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                buyNow(itemId,skuId,quantity);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                buyNow(itemId,skuId,quantity);
                TLog.loge("sku","autoGetCoupon onError: " + mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                buyNow(itemId,skuId,quantity);
                TLog.loge("sku","autoGetCoupon onSystemError: " + mtopResponse.getRetMsg());
            }
        }).execute();
    }
}
