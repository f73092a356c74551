/*
 * Makes callers wait until the state listener of AceTiny.preInit reports true, or until about four
 * seconds of polling pass. receiveEngineId runs this wait before handing the engine ID and app id
 * to AceTiny, and it returns normally even if the wait timed out. When $ipChange is set, each
 * method sends its call to ipc$dispatch instead.
 */
package com.alibaba.acetiny.miniapp;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.StateListener;
import com.alibaba.acetiny.ihome.PanoLoader;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AceWasmDeps {

    public static transient volatile IpChange $ipChange;
    /**
     * Volatile because the listener writes it on an executor thread while the waiting thread reads
     * it in its polling loop.
     */
    private static volatile boolean SoLoaded = false;
    private final static int ANR_TIMEOUT_MILLISECONDS = 4000;

    public static void waitForSoLoaded() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("waitForSoLoaded.()V", new Object[0]);
            return;
        }
        // The class lock is held for the whole wait, so concurrent callers wait one after another.
        // Each call that finds the flag false submits another preInit task, including calls made
        // after an earlier timeout.
        synchronized (AceWasmDeps.class) {
            if (!SoLoaded) {
                PanoLoader.getExecutor().submit(new Runnable() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        AceTiny.preInit(new StateListener() {
                            public transient static volatile IpChange $ipChange;

                            @Override
                            public void onStateChanged(@NonNull boolean state) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(state)});
                                    return;
                                }
                                // A false state leaves the waiting loop polling until its time
                                // limit.
                                SoLoaded = state;
                            }
                        });
                    }
                });
            }

            // Time is counted as the sum of 5 ms sleeps, so the loop runs at most 4000 / 5 = 800
            // times, and real elapsed time can be longer. An interrupted sleep is printed and the
            // loop goes on.
            long timeAwaited = 0;
            while (!SoLoaded && timeAwaited < ANR_TIMEOUT_MILLISECONDS) {
                timeAwaited += 5;
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AceTiny.log("AceTiny", "AceWasmDeps in step up");

            }
        }
    }

    public void receiveEngineId(int engineID, String appId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("receiveEngineId.(ILjava/lang/String;)V", new Object[]{this,new Integer(engineID),appId});
            return;
        }
        waitForSoLoaded();

        AceTiny.setEngineID(engineID);
        AceTiny.setAppId(appId);
    }
}
