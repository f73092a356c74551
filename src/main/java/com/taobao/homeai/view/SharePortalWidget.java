/*
 * A portal entry that shows the share icon and a hard-coded label but performs no action when
 * tapped.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.tphome.R;

import tb.MiniProgramPanel;

public class SharePortalWidget extends BasePortalWidget {
    private MiniProgramPanel mMiniProgramPanel;
    private Context mContext;

    public SharePortalWidget(Context context) {
        super(context);
    }

    public SharePortalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePortalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharePortalWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getIcon() {
        return R.drawable.ihome_global_share;
    }

    @Override
    public CharSequence getText() {
        // The label is a literal string, not a string resource, so it is not localized through
        // resources.
        return "分享";
    }

    @Override
    public void triggerAction() {
        // No share action is performed.
    }

}
