package com.taobao.android.detail.kit.container;

import android.view.View;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;
import com.taobao.android.detail.kit.container.biz.GalleryViewModel;

/**
 * The main-picture gallery that holds the pages (SubItemViewModel).
 */
public class MultiMediaViewModel {

    /**
     * What the gallery gives its pages: a tap listener for the page at an index, and the handling of a
     * tap on the item.
     */
    public interface ParentModelUtils {

        /** The listener a page sets on its view; the callback hears each tap on the page at index. */
        View.OnClickListener createClickListener(int index, GalleryViewModel.ClickCallback callback);

        void handleClick(ItemNode itemNode);

        /** A page asks the gallery to act for the item (a tap in popup mode). */
        void notifyModel(ItemNode itemNode);

        /** A page could not load; the gallery shows it failed. */
        void notifyLoadFailed(SubItemModel model);
    }
}
