/*
 * Checks ZCacheUtilsRemote.updatePackRemote before and after ZCacheInitializer.init. Both times
 * the returned Bundle carries the pack name and a serialized Error: first with code -1, then with
 * the message reported by the started core. After init, a file lookup in a pack that was never
 * installed returns null.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;

import com.taobao.zcache.ZCacheInitParams;
import com.taobao.zcache.ZCacheInitializer;
import com.taobao.zcachecorewrapper.model.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The mini-app package loader over the offline-package facade: an update answers with its error, before and after set-up. */
@RunWith(RobolectricTestRunner.class)
public class ZCacheUtilsRemoteTest {

    @Test
    public void packUpdateAnswersWithTheCoreErrorOnceStartedAndNoPathForAnUninstalledPack() {
        ZCacheUtilsRemote loader = new ZCacheUtilsRemote();
        // before set-up there is no core
        Bundle early = loader.updatePackRemote("miniapp_3000", "{\"v\":\"1.0.0\"}", 0);
        assertEquals("miniapp_3000", early.getString("packName"));
        assertEquals(-1, ((Error) early.getSerializable("error")).errCode);

        ZCacheInitParams params = new ZCacheInitParams();
        params.context = RuntimeEnvironment.getApplication();
        params.appKey = "ihome";
        // init runs once and the same loader object is reused, so the second call sees the started
        // core without a new loader.
        ZCacheInitializer.init(params);
        Bundle started = loader.updatePackRemote("miniapp_3000", "{\"v\":\"1.0.0\"}", 0);
        Error error = (Error) started.getSerializable("error");
        assertEquals("no pack server", error.errMsg);
        assertNull(loader.getMiniAppFilePath("miniapp_3000", "index.js"));
    }
}
