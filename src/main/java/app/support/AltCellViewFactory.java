/*
 * Native cell renderer that, without a patch, inflates one fixed layout per cell and reports false
 * from mountCell. Each method first reads the static $ipChange hook and, when it is set, forwards
 * its arguments to it and returns whatever it gives back instead of running the local body.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class AltCellViewFactory implements NativeCellRenderer {

    /**
     * Shared by every instance; when non-null, all three methods hand their call to it as a
     * descriptor string plus an argument array with this first.
     */
    public static transient volatile IpChange $ipChange;

    public AltCellViewFactory() {
    }

    @Override
    public View createView(Context context, ViewGroup parent, ComponentInfo cell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/view/ViewGroup;Ltb/foo;)Landroid/view/View;", new Object[]{this, context, parent, cell});
        } else {
            // A null root means the view is not attached to parent and the root element's layout
            // params are dropped; parent and cell are not read on this path.
            return LayoutInflater.from(context).inflate(2131493188, null);
        }
    }


    @Override
    public void bindView(JSONObject model, View view, BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, model, view, cell});
        } else {

        }
    }

    @Override
    public boolean mountCell(JSONObject model, View view, NativeRenderService.CellClickListener cellClickListener, BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Ltb/ddc$a;Lcom/tmall/wireless/tangram3/structure/BaseCell;)Z", new Object[]{this, model, view, cellClickListener, cell});
        } else {
            return false;
        }
    }
}
