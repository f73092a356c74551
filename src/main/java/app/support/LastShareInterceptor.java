package app.support;

import android.content.Context;

import com.taobao.share.globalmodel.ShareComponent;
import com.taobao.share.ui.engine.render.InterceptorCallback;
import com.taobao.share.ui.engine.structure.ChannelComponent;
import com.taobao.tao.channel.ShareChannelEngine;

import java.util.ArrayList;

/**
 * Last step of the share chain: a channel that no earlier step claimed is shared through the
 * channel engine.
 */
public class LastShareInterceptor extends ShareInterceptor {

    public LastShareInterceptor(InterceptorContext interceptorContext) {
        super(interceptorContext);
    }

    @Override
    public boolean canHandle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        return component instanceof ChannelComponent && component.getShareData() != null;
    }

    @Override
    public void handle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        ArrayList<String> channels = new ArrayList<>();
        channels.add(component.getType());
        // The callback is told only when the share sheet was opened.
        if (new ShareChannelEngine().doShare(channels, component.getShareData().getContent()) && callback != null) {
            callback.onHandled();
        }
    }
}
