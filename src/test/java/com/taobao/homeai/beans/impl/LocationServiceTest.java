package com.taobao.homeai.beans.impl;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.taobao.android.task.Coordinator;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.BeanFactory;
import app.support.LocationService;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A single location fix through the app's location bean, over the device's last known position. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Runs the main looper until the condition holds, then once more: the fix is asked for on the app's pool, which
     * posts its answer to the main looper, later on a loaded machine. A minute at most.
     */
    private static void idle(BooleanSupplier done) {
        Views.idleUntil(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyASuccessfulFixIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        BeanFactory.setClassLoader(app.getClassLoader());
        LocationService location = BeanFactory.createBean(LocationService.class);
        LocationService.Callback2 caller = new LocationService.Callback2() {
        };
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // no position known yet: the failed fix is not kept
        ThreadPoolExecutor pool = Coordinator.getDefaultThreadPoolExecutor();
        long ran = pool.getCompletedTaskCount();
        location.getLocation(caller, false);
        idle(() -> pool.getCompletedTaskCount() > ran);
        assertNull(location.getLastLocation());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        location.getLocation(caller, false);
        idle(() -> location.getLastLocation() != null);
        assertEquals(30.27, location.getLastLocation().getLatitude(), 0.001);
    }
}
