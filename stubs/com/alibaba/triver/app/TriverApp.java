// Stand-in for the mini-app engine (Triver, a host this build has not): a running mini-app, whose debug mode the menu
// switches. No engine runs one in this build.
package com.alibaba.triver.app;

public class TriverApp {
    private boolean debugMode;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
