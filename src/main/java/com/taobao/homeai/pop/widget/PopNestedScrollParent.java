package com.taobao.homeai.pop.widget;

import android.support.v4.view.NestedScrollingParent2;

/**
 * 可以作为嵌套滑动的父view
 */

public interface PopNestedScrollParent extends NestedScrollingParent2 {

}
