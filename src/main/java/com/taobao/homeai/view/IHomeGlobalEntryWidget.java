/*
 * Horizontal bar built entirely in code: each constructor calls init, which reads the
 * service-entry switch from app config and then builds the children. A weighted empty view takes
 * up the free width. When the switch is on, a square ServiceWidget of fixed size is added after
 * it, so it sits at the far end of the bar. The switch is read once per instance, so later config
 * changes do not affect a bar that already exists.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.homeai.utils.AppConfigUtil;
import com.taobao.tphome.R;

/**
 * Global entry bar; shows the service entry when it is enabled by config.
 */
public class IHomeGlobalEntryWidget extends LinearLayout {
    private Context mContext;
    /**
     * Replaced in init by the app config value before any view is built.
     */
    private boolean serviceEntryEnable = true;  //客服入口是否打开

    public IHomeGlobalEntryWidget(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public IHomeGlobalEntryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public IHomeGlobalEntryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public IHomeGlobalEntryWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 客服开关配置
        serviceEntryEnable = AppConfigUtil.getBoolean(R.bool.serviceEntryEnable, "ihome_app_config");
        // Logs the switch value each time a bar is built.
        Log.e("ServiceWidget", "serviceEntryEnable:" + serviceEntryEnable);

        // Must run after the switch is read, because initView decides from it whether to create
        // the service entry.
        initView(context);
    }

    private ServiceWidget serviceWidget;
    private void initView(Context context){
        // One dimension sets the bar's child height and both sides of the square service entry.
        int childHeight = (int) context.getResources().getDimension(R.dimen.ihome_global_portal_width);
        mContext = context;

        View leftbaseView = new View(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight);
        // Weight 1 lets this empty view absorb all leftover width, pushing the service entry to
        // the end.
        layoutParams.weight = 1;
        leftbaseView.setLayoutParams(layoutParams);

        if (serviceEntryEnable){  //客服开关
            serviceWidget = new ServiceWidget(mContext);
            layoutParams = new LayoutParams(childHeight, childHeight);
            // Weight 0 keeps the service entry at exactly its square size.
            layoutParams.weight=0;
            serviceWidget.setLayoutParams(layoutParams);
        }

        this.setOrientation(HORIZONTAL);
        this.addView(leftbaseView);
        // serviceWidget stays null when the switch is off, so the bar then holds only the empty
        // spacer.
        if (serviceWidget!= null){
            this.addView(serviceWidget);
        }
        this.setGravity(Gravity.CENTER_VERTICAL);
    }




}
