package com.taobao.taopai.business.qianniu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Footer of an IRecyclerView: hidden, loading, a load error or the end of the list. Only a
 * hidden footer lets another page load.
 */
public class LoadMoreFooterView extends TextView {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status status = Status.GONE;

    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case LOADING:
                setText("加载中...");
                break;
            case ERROR:
                setText("加载失败");
                break;
            case THE_END:
                setText("没有更多了");
                break;
            default:
                setText("");
                break;
        }
        setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
    }

    public boolean canLoadMore() {
        return status == Status.GONE;
    }
}
