/*
 * Renders an error placeholder into a native cell. createView gives an empty FrameLayout.
 * mountCell adds a full-width, 300 dp tall error view with a blank title and an icon chosen from
 * the config. bindView does nothing.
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

public class TppErrorCell implements NativeCellRenderer {

    @Override
    public View createView(Context context, ViewGroup wrapperView, ComponentInfo viewCache) {
        return new FrameLayout(context);
    }

    @Override
    public boolean mountCell(JSONObject config, View holderView, NativeRenderService.CellClickListener clickSupport, BaseCell cell) {
        TBErrorView errorView;
        // Only the exact string "true" under "tppError" selects the TPP error icon; a missing key,
        // "TRUE" or "false" falls back to the empty-state icon.
        if (config.containsKey("tppError") && "true".equals(config.getString("tppError"))) {
            errorView = ErrorViewFactory.createErrorViewWithIconUrl(holderView.getContext(), " ", "https://static.example/img/tpp-error.png");
        } else  {
            errorView = ErrorViewFactory.createErrorViewWithIconUrl(holderView.getContext(), " ", "https://static.example/img/empty-error.png");
        }
        // holderView must be the FrameLayout from createView; each mount adds a new child, so
        // remounting the same holder stacks views.
        FrameLayout container = (FrameLayout) holderView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(300.0F));
        container.addView(errorView, params);

        return true;
    }

    @Override
    public void bindView(JSONObject config, View holderView, BaseCell cell) {

    }
}
