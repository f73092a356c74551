package app.support;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openShare" event: asks the detail page to share the item, with the share scene and
 * parameters the event's fields name.
 */
public class OpenShareUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT, c()));
    }
}
