/*
 * Lazily created singleton that answers whether a Weex license name is known and whether it is
 * enabled. The constructor registers built-in names, all disabled, then overlays entries from the
 * located config service's e() map. isListed and isAllowed only read the resulting map, which is
 * private and written only in the constructor.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex的授权检测类
 *
 */
public class WeexLicenseChecker implements LicenseChecker {
    private static WeexLicenseChecker instance;

    private Map<String, Boolean> licenses;

    private WeexLicenseChecker() {
        licenses = new HashMap<String, Boolean>();
        // Every built-in entry uses this false value, so a name is listed but not allowed until
        // config turns it on.
        boolean defEnable = false;

        licenses.put("g.alicdn.com", defEnable);
        //注册本地默认的授权项
        licenses.put("navigator.push", defEnable);
        licenses.put("navigator.pop", defEnable);
        licenses.put("location.reload", defEnable);
        licenses.put("location.replace", defEnable);
        licenses.put("navigationBar.show", defEnable);
        licenses.put("navigationBar.hide", defEnable);
        licenses.put("navigationBar.setTitle", defEnable);
        licenses.put("navigationBar.setRightItem", defEnable);
        licenses.put("navigationBar.setStyle", defEnable);
        licenses.put("connection.getNetworkType", defEnable);
        licenses.put("connection.getType", defEnable);
        licenses.put("connection.getDownlinkMax", defEnable);
        licenses.put("clipboard.setString", defEnable);
        licenses.put("clipboard.getString", defEnable);
        licenses.put("globalEvent.addEventListener", defEnable);
        licenses.put("globalEvent.removeEventListener", defEnable);
        licenses.put("dom.scrollToElement", defEnable);
        licenses.put("dom.getComponentRect", defEnable);
        licenses.put("picker.pickTime", defEnable);
        licenses.put("picker.pickDate", defEnable);
        licenses.put("picker.pick", defEnable);
        licenses.put("animation.transition", defEnable);
        licenses.put("timer.clearTimeout", defEnable);
        licenses.put("timer.setTimeout", defEnable);
        licenses.put("modal.toast", defEnable);
        licenses.put("modal.alert", defEnable);
        licenses.put("wxScreen.setOrientation", defEnable);
        licenses.put("mask", defEnable);
        licenses.put("rapNav.push", defEnable);
        licenses.put("rapNav.pop", defEnable);
        licenses.put("rapNav.setTitle", defEnable);
        licenses.put("rapNav.navigateToRap", defEnable);
        licenses.put("rapCommon.isSnipCodeEnv", defEnable);
        licenses.put("rapCommon.setSharedInfo", defEnable);
        licenses.put("rapUI.showLoading", defEnable);
        licenses.put("rapUI.hideLoading", defEnable);
        licenses.put("rapSharedMemory.put", defEnable);
        licenses.put("rapSharedMemory.get", defEnable);

        //获取orange配置部分
        try {
            com.taobao.wopccore.service.e configService = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.e.class);
            if(configService == null){
                // With no config service, the built-in all-disabled map stays as it is.
                return;
            }
            Map<String, String> data = configService.e();
            if(data!=null && !data.isEmpty()){
                for(String key:data.keySet()){
                    // Only the exact string "true" enables a name; "TRUE", "1" or null give false.
                    // Config keys overwrite built-ins and may add new names, so
                    // {"modal.toast":"true"} makes isAllowed("modal.toast") true.
                    licenses.put(key, "true".equals(data.get(key)));
                }
                WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses success");
            }else{
                WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses error");
            }
        }catch (Exception e){
            WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses error");
        }
    }

    public static WeexLicenseChecker getInstance() {
        // The instance is created on the first call and then reused, so config is read once per
        // process.
        if (instance == null) {
            instance = new WeexLicenseChecker();
        }
        return instance;
    }

    @Override
    public boolean isListed(String licenseName) {
        // True for any registered name, enabled or not.
        return licenses != null && licenses.containsKey(licenseName);
    }

    @Override
    public boolean isAllowed(String licenseName) {
        if (licenses != null && licenses.containsKey(licenseName)) {
            // Stored values are never null, since every put passes a primitive boolean.
            return licenses.get(licenseName);
        }else{
            // Unlisted names get the same false as listed-but-disabled ones; only isListed tells
            // the two apart.
            return false;//白名单配置项中不含则无权限
        }
    }

}
