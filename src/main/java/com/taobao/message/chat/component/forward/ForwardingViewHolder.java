/*
 * Plain holder of a forward row's views, set by the caller and read by the data objects' bindView;
 * contact rows check only userLogo for null.
 */
package com.taobao.message.chat.component.forward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 转发列表的行：联系人行（头像、名称、昵称、选择框）或分组标题行
 */
public class ForwardingViewHolder {
    public View mRootView;
    public TextView name;
    public TUrlImageView userLogo;
    public TextView friendName;
    public LinearLayout nameRow;
    public TIconFontTextView mSelected;
    public TextView displayTitleName;
}
