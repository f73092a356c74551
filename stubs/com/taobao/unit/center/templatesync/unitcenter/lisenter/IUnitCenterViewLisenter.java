// Stand-in for the message kit's unit center (IM card templates): told of a card view's Weex model and of its render errors.
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

import android.view.View;

import java.util.Map;

public interface IUnitCenterViewLisenter {
    void onUnitCenterWeexCallBack(Map<String, Object> params);

    void onError(View view, String msg, String code);
}
