/*
 * Renders a network-error view into a native cell. createView supplies an empty FrameLayout.
 * mountCell fills it with a full-width, 420 dp tall error view built from the config's "msCodes"
 * string, and forwards its clicks to the cell's listener. bindView does nothing.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class MsCodeErrorCell implements NativeCellRenderer {

    @Override
    public View createView(Context context, ViewGroup wrapperView, ComponentInfo viewCache) {
        return new FrameLayout(context);
    }

    @Override
    public boolean mountCell(JSONObject config, View holderView, final NativeRenderService.CellClickListener listener, BaseCell cell) {
        // The click handler forwards to the listener given to this mount, so listener must not be
        // null when the view is tapped.
        TBErrorView errorView = ErrorViewFactory.createNetworkErrorView(holderView.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        }, config.getString("msCodes"));
        // holderView must be the FrameLayout from createView; each mount adds another child, so
        // mounting the same holder twice stacks two error views.
        FrameLayout container = (FrameLayout) holderView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(420.0F));
        container.addView(errorView, params);

        return true;
    }

    @Override
    public void bindView(JSONObject config, View holderView, BaseCell cell) {
    }
}
