package com.taobao.message.uibiz.mediaviewer.base;

import android.app.Activity;

import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/** The media viewer's page as its presenter drives it: the pictures, the one shown, back. */
public abstract class AbImageDetailView extends BaseReactView<BaseState> {

    public abstract void onBackPressed();

    public abstract Activity getActivity();

    public abstract void setData(List<ImageItem> data);

    public abstract void notifyDataSetChanged();

    public abstract void setCount(int count);

    public abstract void setIndex(int index);
}
