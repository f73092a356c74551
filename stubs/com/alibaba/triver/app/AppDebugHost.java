// Stand-in for the mini-app engine (Triver, a host this build has not): a running mini-app that shows a debug panel.
package com.alibaba.triver.app;

public interface AppDebugHost {
    void setDebugPanelVisible(boolean visible);
}
