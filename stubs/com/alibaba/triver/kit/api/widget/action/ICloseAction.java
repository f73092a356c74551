package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.PageContext2;

/** Stand-in for the Triver kit API's title bar close action: the members its implementations override. */
public interface ICloseAction {
    View getView(Context context);

    void setClickListener(View.OnClickListener listener);

    void setPageContext(PageContext2 pageContext);
}
