// Stand-in for the detail SDK's description container provider: makes the description
// section of one kind (native, H5 or Weex) when that kind is available for the item.
package com.taobao.android.detail.core.detail.widget.container;

import android.app.Activity;

import app.support.DescBridge;
import app.support.DetailDescViewModel;

public interface ContainerProvider {

    void init(Activity activity, DescBridge bridge, DetailDescViewModel config);

    boolean isAvailable();

    SectionItem createContainer(String sectionId, NestedScrollContainer.ScrollListener listener, SectionItem sectionItem);

    /** The kind of container it makes (100 native, 101 H5, 102 Weex). */
    int getType();
}
