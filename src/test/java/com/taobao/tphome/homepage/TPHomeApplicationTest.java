package com.taobao.tphome.homepage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHomeApplicationTest {

    @Test
    public void hostCreatesTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TPHomeApplication);
    }
}
