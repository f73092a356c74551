/*
 * Hooks an Application's activity lifecycle events into the shared ActivityTracker and sets
 * process-wide player labels. install builds the tracker, and its constructor registers one
 * anonymous ActivityLifecycleCallbacks. That callback forwards create, resume, pause and destroy
 * to ActivityTracker.getInstance() and does nothing on start, stop or state saving. The setters
 * write into static fields of PlayerUtils and return this, so they chain after install, as in
 * install(app).setTag(t).setMaxCount(3). Every method except the constructor first checks
 * $ipChange and, when it is set, hands the call to it instead of running its own body.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;

public class AppLifecycleTracker {


    /**
     * While non-null, each method here passes its call to ipc$dispatch and returns that result
     * instead of running its own body. The call is keyed by a method descriptor string, with the
     * receiver (for instance methods) and the arguments packed into an Object array.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Holds the tracker from the most recent install call. install never reads it, so a second
     * call builds and registers a new tracker and overwrites this reference.
     */
    private static AppLifecycleTracker instance = null;




    /**
     * Creates the tracker, which registers lifecycle callbacks on the given application as a side
     * effect, and returns it for chained setter calls.
     */
    public static AppLifecycleTracker install(Application application) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Landroid/app/Application;)Ltb/cxl;";
            Object[] objectArray = new Object[]{application};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        instance = new AppLifecycleTracker(application);
        return instance;
    }

    private AppLifecycleTracker(Application application) {
        // Nothing here unregisters these callbacks. The anonymous class has its own $ipChange,
        // checked separately from the outer one.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {


            public static transient volatile IpChange $ipChange;

            

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V";
                    Object[] objectArray = new Object[]{this,activity,savedInstanceState};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }


                ActivityTracker.getInstance().onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityStarted.(Landroid/app/Activity;)V";
                    Object[] objectArray = new Object[]{this,activity};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityResumed.(Landroid/app/Activity;)V";
                    Object[] objectArray = new Object[]{this,activity};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

                // ActivityTracker receives its start signal from a resume, not from
                // onActivityStarted, whose body holds only the dispatch check.
                ActivityTracker.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityPaused.(Landroid/app/Activity;)V";
                    Object[] objectArray = new Object[]{this,activity};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

                // Likewise, a pause is reported to ActivityTracker as a stop; the real
                // onActivityStopped adds nothing.
                ActivityTracker.getInstance().onActivityStopped(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityStopped.(Landroid/app/Activity;)V";
                    Object[] objectArray = new Object[]{this,activity};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V";
                    Object[] objectArray = new Object[]{this,activity,outState};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "onActivityDestroyed.(Landroid/app/Activity;)V";
                    Object[] objectArray = new Object[]{this,activity};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }

                // Destruction is the last event forwarded for an activity; state saving is not
                // passed on.
                ActivityTracker.getInstance().onActivityDestroyed(activity);

            }
        });

    }

    public AppLifecycleTracker setTag(String tag) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ljava/lang/String;)Ltb/cxl;";
            Object[] objectArray = new Object[]{this,tag};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        // TextUtils.isEmpty treats null and "" alike, so either leaves the previous moduleName in
        // place. The field is static, so it applies to every tracker and all PlayerUtils readers.
        if (!TextUtils.isEmpty(tag)) PlayerUtils.moduleName = tag;
        return this;
    }

    public AppLifecycleTracker setLabel(String label) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "b.(Ljava/lang/String;)Ltb/cxl;";
            Object[] objectArray = new Object[]{this,label};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        // Same rule as setTag: an empty or null label keeps the current bizName.
        if (!TextUtils.isEmpty(label)) PlayerUtils.bizName = label;
        return this;
    }

    public AppLifecycleTracker setSubtitle(String subtitle) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "c.(Ljava/lang/String;)Ltb/cxl;";
            Object[] objectArray = new Object[]{this,subtitle};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        // An empty or null subtitle keeps the current videoType.
        if (!TextUtils.isEmpty(subtitle)) PlayerUtils.videoType = subtitle;
        return this;
    }

    public AppLifecycleTracker setDescription(String desc) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "d.(Ljava/lang/String;)Ltb/cxl;";
            Object[] objectArray = new Object[]{this,desc};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        // An empty or null description keeps the current appName.
        if (!TextUtils.isEmpty(desc)) PlayerUtils.appName = desc;
        return this;
    }

    public AppLifecycleTracker setMaxCount(int count) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(I)Ltb/cxl;";
            Object[] objectArray = new Object[]{this,count};
            return (AppLifecycleTracker)$ipChange.ipc$dispatch(str,objectArray);
        }

        // Only positive counts are stored. setMaxCount(0) or a negative value keeps the current
        // retryLimit, while setMaxCount(3) sets it to 3.
        if (count > 0) PlayerUtils.retryLimit = count;
        return this;
    }
}
