// Stand-in for the share SDK's Weex panel engine (com.taobao.share.ui.engine.weex.WeexPanelEngine): only its downgrade hook.
package com.taobao.share.ui.engine.weex;

public class WeexPanelEngine {

    public interface DowngradeListener {
        void onDowngrade();
    }
}
