// Stand-in for the share SDK's floating pop: what the share SDK asks of a pop shown above every page.
package com.taobao.share.core.globalpop;

import android.view.View;

public interface GlobalPop {
    void show();

    void bindData(String iconUrl, String name, View.OnClickListener listener);

    void setHidden(boolean hidden);

    void dismiss();

    void updateContent(String iconUrl, String name);
}
