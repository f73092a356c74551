/*
 * A header message button for the message center. It gives the base portal widget a selector
 * drawable, empty text and a fixed red-dot group of 3. A tap logs a "Message" click for the
 * current page, then opens the in-app message route with needLogin=true.
 */
package com.taobao.tphome.common.commonheader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.BasePortalWidget;
import com.taobao.tphome.common.commonheader.R;
import com.ut.mini.UTPageHitHelper;

public class MessagePortalView extends BasePortalWidget {
    public MessagePortalView(Context context) {
        super(context);
    }

    public MessagePortalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePortalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessagePortalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.tph_common_small_header_message_selector;
    }

    /**
     * The click is logged first and then navigated. The route's query string is written inline,
     * unlike the cart button's appended suffix.
     */
    @Override
    public void triggerAction() {
        EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "Message", null);
        Nav.from(getContext()).toUri("tphome://m.tphome.com/message?needLogin=true");
    }

    @Override
    public int getRedDotGroup() {
        return 3;
    }
}
