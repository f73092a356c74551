package app.support;

import com.taobao.wopccore.common.ApiType;

/**
 * description：授权相关参数
 */
public abstract class AuthParams {
    //授权的API类型
    public ApiType apiType;
    //授权的API名称
    public String apiName;
    //是否使用缓存
    public boolean useCache;
    //授权的domain
    public abstract String getDomain();
    //授权的appKey
    public abstract String getAppKey();
    //授权页面的URL
    public abstract String getUrl();
    //是否强制走网络
    public boolean forceNetwork;

}
