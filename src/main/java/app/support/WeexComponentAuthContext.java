/*
 * Carries the instance, component type and app key for one component check. It derives the domain
 * and URL from the instance for the authorization service.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;

/**
 * 负责处理weex component 校验时调度权限服务
 */
public class WeexComponentAuthContext extends AuthParams {
    public WXSDKInstance instance;
    public String componentType;
    private String appKey;
    /**
     * Parses the al() string, passes it to rewriteUri with type "bundle" and returns the host of
     * the result; null when instance or al() is missing or the rewrite gives null.
     */
    @Override
    public String getDomain() {
        String url;
        if (instance == null || TextUtils.isEmpty(instance.al())) {
            return null;
        }

        url = instance.al();
        Uri childUrl = null;

        Uri parentUrl = Uri.parse(url);

        childUrl = instance.rewriteUri(parentUrl,"bundle");

        if(childUrl != null){
            return childUrl.getHost();
        }
        return null;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getUrl(){
        if(instance == null){
            return null;
        }else{
            return instance.al();
        }
    }
}
