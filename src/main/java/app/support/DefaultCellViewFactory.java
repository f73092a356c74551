/*
 * Native cell renderer whose unpatched path inflates one fixed layout resource and has mountCell
 * report false; it differs from the alternate factory only in which layout id it inflates. Every
 * method first reads the static $ipChange hook and, when set, forwards the call to it instead.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class DefaultCellViewFactory implements NativeCellRenderer {

    /**
     * Static and shared by all instances, so setting it redirects every renderer of this class at
     * once.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public View createView(Context context, ViewGroup parent, ComponentInfo cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/view/ViewGroup;Ltb/foo;)Landroid/view/View;", new Object[]{this, context, parent, cell});
        } else {
            // With a null root the returned view is unattached and keeps no layout params from
            // parent, which is otherwise unused here.
            return LayoutInflater.from(context).inflate(2131493187, null);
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
