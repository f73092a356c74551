/*
 * Registers the WindVane JS bridge plugins under the names that page scripts use to call them. The
 * gateway's init calls it after the core has started. Six of the eight registrations pass an extra
 * true argument to WVPluginManager.registerPlugin, and the first two use the two-argument form.
 */
package com.taobao.wopc.foundation;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.socialsdk.core.wv.SocialWVPlugin;
import com.taobao.wopc.foundation.wvplugin.TBBuyOpenPlugin;
import com.taobao.wopc.foundation.wvplugin.WVArtWorkPlugin;
import com.taobao.wopc.foundation.wvplugin.WVAudioPlugin;
import com.taobao.wopc.foundation.wvplugin.WVCameraXPlugin;
import com.taobao.wopc.foundation.wvplugin.WVSkuPlugin;
import com.taobao.wopc.foundation.wvplugin.WopcWVPlugin;
import com.ut.share.business.StartShareMenuJsBrige;

public class WopcPluginRegistry {

    public static void registerPlugins() {
        WVPluginManager.registerPlugin("WopcApiPlugin", WopcWVPlugin.class);
        WVPluginManager.registerPlugin("socialPlugin", SocialWVPlugin.class);
        WVPluginManager.registerPlugin("TBBuyOpenHandler", TBBuyOpenPlugin.class, true);
        // The share plugin's name comes from WV_API_SHARE, so other code can refer to the same
        // bridge name.
        WVPluginManager.registerPlugin(WV_API_SHARE, StartShareMenuJsBrige.class, true);
        WVPluginManager.registerPlugin("WopcAudioPlugin",WVAudioPlugin.class,true);
        WVPluginManager.registerPlugin("WopcArtWorkPlugin",WVArtWorkPlugin.class,true);
        WVPluginManager.registerPlugin("WopcPhotoXPlugin",WVCameraXPlugin.class,true);
        WVPluginManager.registerPlugin("wopc_sku_plugin", WVSkuPlugin.class,true);
    }

    /**
     * This is a compile-time constant, so using it in registerPlugins above its declaration still
     * sees the value.
     */
    public static final String WV_API_SHARE = "TBSharedModule";
}
