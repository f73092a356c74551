/*
 * Checks that NetWorkUtil can be unregistered after its listener was set and then cleared to null
 * without throwing, and that it then reports no connection.
 */
package com.taobao.homeai.mediaplay.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    @Test
    public void unregisterAfterTheListenerWasClearedDoesNotCrash() {
        NetWorkUtil util = new NetWorkUtil(RuntimeEnvironment.getApplication());
        util.setListener(new NetWorkUtil.NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(NetWorkUtil.NETSTATE state) {
            }
        });
        // Clearing the listener before unregister is the order under test.
        util.setListener(null);
        util.unregister();
        assertFalse(util.isNetworkConnected());
    }
}
