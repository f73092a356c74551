/*
 * Calls the static downLoadBuildInResource with the application context and a listener that
 * records "success" or "failed <code>". The engine's native libraries are not present here, and
 * the listener hears onFailed with code -1. The assert runs straight after the call with no looper
 * idling, so the failure is reported before the call returns.
 */
package com.taobao.android.librace.resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The engine's built-in resources: the listener always hears how the download ended. */
@RunWith(RobolectricTestRunner.class)
public class RaceResourceManagerTest {

    @Test
    public void withoutTheNativeLibrariesTheListenerHearsAFailure() {
        final List<String> results = new ArrayList<>();
        RaceResourceManager.downLoadBuildInResource(RuntimeEnvironment.getApplication(),
                new RaceResourceManager.RaceDownLoaderListener() {
                    @Override
                    public void onSuccess(File materialFile, String packageName, String modelMode) {
                        results.add("success");
                    }

                    @Override
                    public void onFailed(int code, String errormsg) {
                        results.add("failed " + code);
                    }
                });
        // Exactly one callback, the failure with code -1; a success or a second report would
        // change the string.
        assertEquals("[failed -1]", results.toString());
    }
}
