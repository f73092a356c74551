// Stand-in for the pull-to-refresh library (com.taobao.ptr): the view that shows the pull at one
// end of the container (here the list's load-more footer).
package com.taobao.ptr;

public interface PtrProxy extends PullStateListener {

    void onFreeze(boolean endOfList, CharSequence tip);
}
