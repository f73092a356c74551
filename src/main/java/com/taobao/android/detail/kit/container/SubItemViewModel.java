package com.taobao.android.detail.kit.container;

import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;

/**
 * One page of the main-picture gallery (a picture, a panorama, ...): it makes and re-renders its
 * view, and follows the page's appear, disappear and activity life-cycle.
 */
public interface SubItemViewModel {

    ContainerViewHolder getViewHolder();

    /** Fills the holder's view for the bound model; bindModel and setParentModelUtils come first. */
    void reRenderViewHolder(ContainerViewHolder viewHolder);

    void bindModel(SubItemModel model);

    void setParentModelUtils(MultiMediaViewModel.ParentModelUtils utils);

    void willAppear();

    void onAppeared();

    void willDisappear();

    void onDisappeared();

    void onCreate();

    void onResume();

    void onPause(boolean isAutoPlaying, boolean smoothToTop);

    void onDestroy();
}
