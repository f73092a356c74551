/*
 * Checks, whenever a is called, whether any child of the component from presenter.i() has an
 * imageType field equal to "apng"; only when none does is that component passed to
 * presenter.j().a(...).
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * apng检查事件
 */
public class ApngCheckEventHandler extends com.alibaba.android.ultron.event.n {
       com.taobao.android.detail.mainpic.MainPicPresenter presenter;
    public ApngCheckEventHandler(com.taobao.android.detail.mainpic.MainPicPresenter p) {
        this.presenter=p;
    }

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        // When this is null the scan is skipped, hasApng stays false, and null itself is passed on
        // at the end.
        IDMComponent mainPicComponent=presenter.i();
        boolean hasApng =false;
        if (mainPicComponent!=null) {
            List<IDMComponent> medias =mainPicComponent.getChildren();
            if (medias != null && medias.size() > 0) {
                for (IDMComponent subMedia : medias) {
                    JSONObject fields = subMedia.getFields();
                    if (fields == null) {
                        continue;
                    }
                    String imageType = fields.getString("imageType");
                    // TextUtils.equals is null-safe, so a child lacking imageType just doesn't
                    // match; the first match ends the loop.
                    if (TextUtils.equals(imageType, "apng")) {
                        hasApng = true;
                        break;
                    }
                }
            }

        }
        if (!hasApng) {
            this.presenter.j().a(mainPicComponent);
       }
    }

}
