/*
 * Renders a status cell that shows either a text view or a progress bar. createView inflates the
 * layout and stores a holder with both views as the view's tag. mountCell reads that tag back and
 * switches visibility from the JSON "status" field, asking the VideoPageController to refresh
 * whenever the progress bar is shown.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class StatusCellRenderer implements NativeCellRenderer {
    public static transient volatile IpChange $ipChange;
    private VideoPageController pageController;

    /**
     * Caches the two child views so that mountCell needs no findViewById calls.
     */
    public static class StatusViewHolder {
        public static transient volatile IpChange $ipChange;
        public ProgressBar progressBar;
        public TextView textView;
    }

    /**
     * Does nothing unless the $ipChange hook is set; all state changes happen in mountCell.
     */
    @Override // app.support.NativeCellRenderer
    public void bindView(JSONObject jSONObject, View view, BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, jSONObject, view, baseCell});
    }

    public StatusCellRenderer(VideoPageController videoPageController) {
        this.pageController = videoPageController;
    }

    @Override // app.support.NativeCellRenderer
    public View createView(Context context, ViewGroup viewGroup, ComponentInfo componentInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflated without a parent, so layout params on the layout's root element are not
            // applied here.
            View inflate = LayoutInflater.from(context).inflate(2131493146, (ViewGroup) null);
            StatusViewHolder statusViewHolder = new StatusViewHolder();
            statusViewHolder.textView = (TextView) inflate.findViewById(2131362618);
            statusViewHolder.progressBar = (ProgressBar) inflate.findViewById(2131362617);
            // mountCell relies on this tag. A view with no tag is left untouched there, and a tag
            // of any other type would fail the cast.
            inflate.setTag(statusViewHolder);
            return inflate;
        }
        return (View) ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/view/ViewGroup;Ltb/foo;)Landroid/view/View;", new Object[]{this, context, viewGroup, componentInfo});
    }

    @Override // app.support.NativeCellRenderer
    public boolean mountCell(JSONObject jSONObject, View view, NativeRenderService.CellClickListener cellClickListener, BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Object tag = view.getTag();
            if (tag != null) {
                StatusViewHolder statusViewHolder = (StatusViewHolder) tag;
                // Status 1 shows the text (View.VISIBLE is 0) and hides the bar (View.GONE is 8).
                // Any other value shows the progress bar and triggers a refresh, so each such
                // mount issues one refresh call.
                if (jSONObject.getIntValue("status") == 1) {
                    statusViewHolder.textView.setVisibility(0);
                    statusViewHolder.progressBar.setVisibility(8);
                } else {
                    statusViewHolder.textView.setVisibility(8);
                    statusViewHolder.progressBar.setVisibility(0);
                    VideoPageController videoPageController = this.pageController;
                    if (videoPageController != null) {
                        videoPageController.refresh();
                    }
                }
            }
            // Always returns false on this path, whatever the status.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Ltb/ddc$a;Lcom/tmall/wireless/tangram3/structure/BaseCell;)Z", new Object[]{this, jSONObject, view, cellClickListener, baseCell})).booleanValue();
    }
}
