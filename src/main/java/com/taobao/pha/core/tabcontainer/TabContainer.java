/*
 * Combines activity access, PHA status callbacks, an index source and container callbacks with the
 * tab controller and fragment manager a tab works with.
 */
package com.taobao.pha.core.tabcontainer;

import android.support.v4.app.FragmentManager;
import com.taobao.pha.core.phacontainer.ActivityProvider;
import com.taobao.pha.core.phacontainer.ContainerCallback;
import com.taobao.pha.core.phacontainer.IndexSource;
import com.taobao.pha.core.phacontainer.PHAStatusListener;

public interface TabContainer extends ActivityProvider, PHAStatusListener, IndexSource, ContainerCallback {

  TabController getTabController();

  FragmentManager getFragmentManager();
}
