/*
 * Reads the "locator" string from the fields of the object b() returns and passes it to
 * listener.a, stopping silently when that object or its fields are null.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * 点击locator事件
 */
public class LocatorEventHandler extends com.alibaba.android.ultron.event.n {
    com.taobao.android.detail.mainpic.MainPicPresenter listener;
    public LocatorEventHandler(com.taobao.android.detail.mainpic.MainPicPresenter listener) {
        this.listener =listener;
    }
    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        String locatorName=null;
        com.taobao.android.ultron.common.model.b bizEvent=b();
        if (bizEvent==null)
            return;
        JSONObject jsonObject=bizEvent.getFields();
        if (jsonObject==null)
            return;
        // A missing key yields null, which is still passed on.
        locatorName=jsonObject.getString("locator");
        if (listener!=null)
            listener.a(locatorName);



    }
}
