/*
 * On click, plays the state animation of a view tagged "TwoForms". The search covers the anchor's
 * subtree first, then its parent's; the container, params and cell are unused.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.cmykit.componentNew.IHEStateView;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class TwoFormsAnimAction implements CellEvents.ClickListener {



    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable BaseCell cell) {
        View view = anchor.findViewWithTag("TwoForms");
        if(view == null){
            ViewGroup parent = (ViewGroup) anchor.getParent();
            view = parent.findViewWithTag("TwoForms");
        }

        // The view found must implement IHEStateView, or the cast throws.
        if(view != null){
            ((IHEStateView)view).doAnim(true);
        }


    }
}
