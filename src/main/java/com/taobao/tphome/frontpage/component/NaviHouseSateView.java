/*
 * Displays one line of text, the estate name passed to bindData, inside a layout that inflate2
 * attaches to this view. inflate2 first asks AsyncViewHelper for a view of that layout prepared
 * ahead of time and adds it to the parent. Otherwise it inflates the layout into the parent as
 * usual, logging which path ran. When $ipChange is set, each method hands its call to it instead.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;
import com.youku.asyncview.AsyncViewHelper;

public class NaviHouseSateView extends LinearLayout {

    public static transient volatile IpChange $ipChange;
    public static Object ipc$super(NaviHouseSateView hlview, String fname, Object... args) throws InstantReloadException {
        switch (fname.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", fname, Integer.valueOf(fname.hashCode()), "com/taobao/tphome/frontpage/component/NaviHouseSateView"));
        }
    }

    /**
     * Found in init from the inflated layout; bindData writes the estate name into it.
     */
    private TextView textView;

    public NaviHouseSateView(Context context) {
        super(context);
        init();
    }

    public NaviHouseSateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NaviHouseSateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in every constructor, so textView is assigned before any bindData call.
     */
    private void init(){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        inflate2(getContext(), R.layout.navi_house_state_layout,this);
        textView = (TextView) findViewById(R.id.textview);
    }

    public void bindData(String estateName) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindData.(Ljava/lang/String;)V", new Object[]{this, estateName});
            return;
        }
        textView.setText(estateName);
    }


    /**
     * Static, so it works for any parent. Its hook dispatch therefore passes no instance, only the
     * context, layout id and parent.
     */
    public static void inflate2(Context context, @LayoutRes final int layoutRes, ViewGroup parent){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("inflate2.(Landroid/content/Context;ILandroid/view/ViewGroup;)V", new Object[]{context, Integer.valueOf(layoutRes), parent});
            return;
        }
        View rootView = null;
        // getInstance is checked for null first, and getView is then called on a second
        // getInstance result.
        if (AsyncViewHelper.getInstance(context) != null) {
            rootView = AsyncViewHelper.getInstance(context).getView(layoutRes);
        }
        // Either branch leaves the layout attached to parent; only the source of the view differs.
        if (rootView == null) {
            /** 异步inflate获取空View */
            Log.e("AsyncViewHelper", "NaviHouseSateView inflate2 rootView == null");
            // View.inflate with a non-null parent attaches the inflated layout to that parent
            // itself.
            inflate(context, layoutRes, parent);
        } else {
            /** 异步inflate获取成功 */
            parent.addView(rootView);
            Log.e("AsyncViewHelper", "NaviHouseSateView inflate2 AsyncViewHelper Success!!!!!!!");
        }
    }

}
