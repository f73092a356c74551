/*
 * Contract for a native cell renderer: NativeRenderService picks one by template key, calls
 * createView to build the view, mountCell when mounting and bindView when unbinding.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;

public interface NativeCellRenderer {

    View createView(Context context, ViewGroup parent, ComponentInfo templateInfo);

    void bindView(JSONObject data, View view, BaseCell cell);

    boolean mountCell(JSONObject data, View view, NativeRenderService.CellClickListener clickListener, BaseCell cell);
}
