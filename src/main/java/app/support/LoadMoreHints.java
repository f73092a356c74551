/*
 * Holds three fixed hint strings for a load-more footer, plus a nested view holder class.
 */
package app.support;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class LoadMoreHints {
    public volatile static transient IpChange $ipChange;

    public static final String LoadMoreHint_ClickGetMore = "点击加载更多";
    public static final String LoadMoreHint_Loading = "玩命加载中";
    public static final String LoadMoreHint_Finish = "喵，已经看到最后啦";

    public static class LoadMoreView {
        public volatile static transient IpChange $ipChange;

        /**
         * The constructor ignores its view argument and keeps no state.
         */
        public LoadMoreView(View view) {
        }
    }
}
