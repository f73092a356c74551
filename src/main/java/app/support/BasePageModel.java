/*
 * Mutable PageModel whose clone gets its own params map, so a copy's parameters can change without
 * altering the original's map, as CacheUpdateHandler does when the cached request is a
 * BasePageModel.
 */
package app.support;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 基本的页面信息的抽象实现
 */
public class BasePageModel implements PageModel {
    protected String pageName;
    protected int pageType;
    protected String version;
    protected HashMap params;

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so params is then replaced with a cloned
            // HashMap; keys and values are still shared. params must be non-null here.
            BasePageModel cloneModel = (BasePageModel) super.clone();
            cloneModel.setParams((HashMap) getParams().clone());
            return cloneModel;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getPageType() {
        return pageType;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getVersion() {
        // A null or empty version reads as "1.0".
        if (TextUtils.isEmpty(version)){
            return "1.0";
        }
        return version;
    }

    @Override
    public HashMap getParams() {
        return params;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}
