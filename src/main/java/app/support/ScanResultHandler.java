/*
 * Routes a decoded scan result. With the activity flag set, it only broadcasts the text and type
 * and finishes that activity. Otherwise, product barcodes are saved to ScanHistory and opened as a
 * product page. Express barcodes get an overlay offering a product page or a shipping page. Other
 * codes first pass two debug-only commands, then are saved and either opened as links or shown in
 * a copy overlay. Dismissing either overlay registers the bar and QR parsers again.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.utils.ComponentRegistry;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.scancode.bean.ScanItem;
import com.taobao.scancode.ui.OverlayHelper;
import com.taobao.tao.Globals;

import java.util.HashMap;

public class ScanResultHandler {
    /**
     * context must be an Activity on the finish and overlay paths, because it is cast there.
     */
    public static void handleResult(final Context context,boolean fromCMainScanAcitivity, final MaResult result){

        if(fromCMainScanAcitivity) {
            Intent i = new Intent("ihome.action.SCANCODE");
            i.putExtra("key_scan_code_result", result.getText());
            i.putExtra("key_scan_type_result", "" + result.getType());//保存扫码类型
            // This broadcast goes through Context.sendBroadcast, unlike the LocalBroadcastManager
            // one used for login-check links below.
            context.sendBroadcast(i);
            ((Activity)context).finish();
            return;
        }

        if(result.getType() == MaType.PRODUCT){
            // History entries store the type's ordinal and the current time in milliseconds.
            ScanHistory.add(new ScanItem("条形码内容", result.getText(), result.getType().ordinal(), System.currentTimeMillis()));
            // Uri.encode escapes the barcode, so characters such as & or spaces stay inside the
            // barcode query value.
            Nav.from(context).toUri("http://h5.mobile.example/app/smg/index.html?barcode=" + Uri.encode(result.getText()));
            EventTrackUtils.trackCustomEvent("Page_iHomeAPP_Scan", "Action-BarcodeSuccess",null);
        }else if (result.getType() == MaType.EXPRESS) {
            ScanHistory.add(new ScanItem("条形码内容", result.getText(), result.getType().ordinal(), System.currentTimeMillis()));
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.ihome_popup_scan_express, null);
            View buttonItem = dialogView.findViewById(R.id.buttonItem);
            View buttonShipping = dialogView.findViewById(R.id.buttonShipping);
            buttonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverlayHelper.dismissOverlay(dialogView);

                    //跳转商品
                    Nav.from(context).toUri("http://h5.mobile.example/app/smg/index.html?barcode=" + Uri.encode(result.getText()));
                    EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Item", null);
                }
            });
            buttonShipping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverlayHelper.dismissOverlay(dialogView);

                    // The same encoded text becomes the mailNo query parameter of the shipping
                    // page.
                    Nav.from(context).toUri("http://events.mobile.example/act/testtest.html?mailNo=" + Uri.encode(result.getText()));
                    EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Shipping", null);
                }
            });
            OverlayHelper.showOverlay((Activity) context, dialogView, new OverlayHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Parsers are registered again on each dismissal, the same pair that
                    // MaDecoder.configure registers.
                    registerParsers();
                }
            });
            EventTrackUtils.trackCustomEvent("Page_iHomeAPP_Scan", "Action-BarcodeSuccess", null);
            EventTrackUtils.trackOriginalEvent("Page_iHomeAPP_Scan", "Show-BarcodeText", null);
        }else{
            String text = result.getText();
            // Only in debuggable builds: a JSON payload with a dynamicdeploy object triggers a
            // deployment from its targetversion and url fields; the contains check avoids parsing
            // ordinary text.
            if(text.contains("dynamicdeploy") && AppContext2.isDebuggable(context)){
                try {
                    JSONObject jsonObject = JSON.parseObject(text);
                    if(jsonObject != null && jsonObject.containsKey("dynamicdeploy")){
                        JSONObject subObject = jsonObject.getJSONObject("dynamicdeploy");
                        if(subObject != null){
                            DynamicDeployManager singleton = DynamicDeployManager.getInstance(context);
                            singleton.triggerDynamicDeployment(subObject.getString("targetversion"),subObject.getString("url"));
                            // Only an Activity context finishes and returns here; any other
                            // context, or a parse exception, falls through, so the text is then
                            // handled by the checks below.
                            if(context instanceof Activity){
                                Activity activity = (Activity)context;
                                activity.finish();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only in debuggable builds: text of the form cWorkDebug=<JSON array> replaces the
            // ComponentRegistry contents with the parsed entries.
            if(text.startsWith("cWorkDebug") && AppContext2.isDebuggable(context)){
                try {
                    HashMap<String,ComponentRegistry.ComponentInfo> temFuncModules = new HashMap<>();
                    // Takes the piece between the first and second '='; text with no '=' throws
                    // here, and the catch swallows it.
                    JSONArray array = JSONArray.parseArray(text.split("=")[1]);
                    for(Object obj : array){
                        ComponentRegistry.ComponentInfo info = JSONObject.parseObject(obj.toString(), ComponentRegistry.ComponentInfo.class);
                        // Entries are keyed by name, so a later entry with a duplicate name
                        // overwrites the earlier one.
                        temFuncModules.put(info.name,info);
                    }
                    // An empty array only shows a toast and leaves the registry unchanged.
                    if(temFuncModules.size() != 0){
                        HomeToast.makeToast(Globals.getApplication(), "模版替换成功，重启过后会失效！").show();
                        ComponentRegistry.replaceAll(temFuncModules);//执行替换
                    }else{
                        HomeToast.makeToast(Globals.getApplication(), "扫取到的模版数量为空！").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns even after a failure, so cWorkDebug text is never saved to history or
                // opened.
                return;
            }

            // Every remaining code is saved under the same label, with its own type ordinal.
            ScanHistory.add(new ScanItem("二维码内容", text, result.getType().ordinal(), System.currentTimeMillis()));
            EventTrackUtils.trackCustomEvent("Page_iHomeAPP_Scan", "Action-QrcodeSuccess",null);

            // Text that LinkUtils accepts as a URL, deep link or app link is opened; anything else
            // goes to the copy overlay.
            if(  LinkUtils.isUrl(text)
                    || LinkUtils.isDeepLink(text)
                    || LinkUtils.isAppLink(text)
                    ) {
                Log.e("MaProcesser","resultTxt:" + text);
                // Login-check links go by local broadcast to an in-process receiver instead of
                // being navigated to.
                if( text.contains("qrcodeCheck.htm")){
                    Intent intent = new Intent("com.taobao.taobao.scancode.login.CheckerBroadcast");
                    intent.putExtra("url",text);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else{
                    Nav.from(context).toUri(text);
                }
            }else{
                //非链接,复制
                View dialogView = LayoutInflater.from(context).inflate(R.layout.ihome_popup_scan_text, null);
                ((TextView)dialogView.findViewById(R.id.textViewContent)).setText(text);
                dialogView.findViewById(R.id.buttonCopy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast reports whether LinkUtils managed to copy the text.
                        if (LinkUtils.copyToClipboard(context, text)) {
                            Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                        }
                        EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-TextCopy", null);
                    }
                });
                // Dismissal registers the parsers again and logs the close event.
                OverlayHelper.showOverlay((Activity) context, dialogView, new OverlayHelper.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        registerParsers();
                        EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-TextClose", null);
                    }
                });
                EventTrackUtils.trackOriginalEvent("Page_iHomeAPP_Scan", "Show-Text", null);
            }
        }
    }

    /**
     * Registers the bar parser, then the QR parser, with MaAnalyzeAPI.
     */
    private static void registerParsers() {
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
    }
}
