// Stand-in for the Weex engine's navigation bar hook (com.taobao.weex.appfram.navigator): what a page's navigator calls on the hosting activity.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
}
