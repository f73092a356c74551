/*
 * Builds a tab-header view whose tabs are titled by the first element of each pair in the props
 * and bubbles a tab-click event carrying the tapped index. setSelected moves the bar to a tab and
 * reports a click statistic tagged with that pair's second element. componentWillMount must run
 * first: until then getUIView returns null and setSelected does nothing. Child components receive
 * the parent props unchanged.
 */
package com.taobao.message.official.component;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.official.R;
import com.taobao.message.official.api.OfficialContract;
import com.taobao.message.official.ui.OfficialTabBar;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

@ExportComponent(name = OfficialTabHeaderComponent.NAME, preload = true, register = true)
public class OfficialTabHeaderComponent extends AbsComponentGroup<OfficialContract.Props> {

    public static final String NAME = "component.key.base.tabHeader";
    private Activity mContext;
    private ViewGroup mRootView;
    private OfficialTabBar mTabBar;
    public static final String NOTIFY_EVENT_TAB_CLICK = "component.official.tab.click";//事件处理类型


    @Override
    public void componentWillMount(OfficialContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // Inflated without a parent, so layout params are applied by whoever attaches the view.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mp_official_tab_header, null);
        mTabBar = (OfficialTabBar) mRootView.findViewById(R.id.official_tab_bar);
        mTabBar.setOnTabClickListener(new OfficialTabBar.OnTabClickListener() {
            @Override
            public boolean onTabClick(View v, int position) {
                // The tab index is boxed as an Integer payload, so handlers read the position, not
                // the title.
                dispatch(new BubbleEvent<>(NOTIFY_EVENT_TAB_CLICK, Integer.valueOf(position)));
                return false;
            }
        });
        if (props.items != null) {
            for (Pair<String, String> pair : props.items) {
                mTabBar.addTab(pair.first);
            }
            // Once tabs exist, the first one starts selected.
            mTabBar.setCurrentTab(0);
        }
    }


    @Override
    protected Object getChildProps(String name, OfficialContract.Props parentProps) {
        return parentProps;
    }


    @Override
    @Nullable
    public View getUIView() {
        return mRootView;
    }


    @Override
    public int getVersion() {
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


    /**
     * Ignored until componentWillMount has created the tab bar.
     */
    public void setSelected(int position) {
        if (mTabBar != null) {
            mTabBar.setCurrentTab(position);
            reportClick(position);
        }
    }

    private void reportClick(int position) {
        // The page name for the statistic is read from the runtime parameter "mpm_page_name".
        String pageName = getRuntimeContext().getParam().getString("mpm_page_name");
        Map<String,String> args = new HashMap<>();
        // position indexes the props item list, so it must lie within that list; for example,
        // selecting 1 tags the report with the second pair's second element.
        args.put("messageTag", mProps.items.get(position).second);
        TBS.Adv.ctrlClicked(pageName, CT.Button, "select_Click", TraceUtils.toArgs(args));
    }
}
