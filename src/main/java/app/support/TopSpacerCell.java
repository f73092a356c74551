/*
 * Renders a blank, full-width spacer cell whose height is the status bar height plus 48 dp. Only
 * createView does any work: bindView has no body of its own, and mountCell returns true.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.DisplayUtil2;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class TopSpacerCell implements NativeCellRenderer {

    public static transient volatile IpChange $ipChange;
    /**
     * Set by createView each time it builds a view; it stays zero until the first call.
     */
    private int spacerHeight = 0;

    @Override
    public View createView(Context context, ViewGroup viewGroup, ComponentInfo factory) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/view/ViewGroup;Ltb/foo;)Landroid/view/View;", new Object[]{this, context, viewGroup, factory});
        }
        View view = new View(context);
        // context must be an Activity for this cast to succeed.
        int statusBarHeight = DisplayUtils2.getStatusBarHeight((Activity) context);
        // If the status bar height comes back as zero, 24 dp is used in its place.
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils2.dpToPx(24.0F);
        }
        // Example: a 72 px status bar at 3x density gives 72 + 144 = 216 px.
        spacerHeight = statusBarHeight + DisplayUtil2.dpToPx(48);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
        return view;
    }

    @Override
    public void bindView(JSONObject style, View view, BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, style, view, baseCell});
        }
    }

    @Override
    public boolean mountCell(JSONObject cellData, View view, NativeRenderService.CellClickListener listener, BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean)ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Ltb/ddc$a;Lcom/tmall/wireless/tangram3/structure/BaseCell;)Z", new Object[]{this, cellData, view, listener, baseCell});
        }
        // Returns true without reading cellData, the view or the listener.
        return true;
    }
}
