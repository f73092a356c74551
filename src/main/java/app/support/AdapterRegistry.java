/*
 * Holds process-wide adapter instances in static fields, so helpers such as the logger, the
 * navigation helper and the tracking helper can reach them without passing references around.
 * Setters replace a field outright and getters return whatever is stored, with no locking, copying
 * or null check. Registration therefore has to happen before the first call that reads a given
 * adapter. Only the data and nav fields get an object when the class loads, and passing null to a
 * setter puts that field back to null.
 */
package app.support;

import com.taobao.android.detail.protocol.adapter.core.CoreStateCallback;
import com.taobao.android.detail.protocol.adapter.core.DecorateTextAdapter;
import com.taobao.android.detail.protocol.adapter.core.IActivityAdapter;
import com.taobao.android.detail.protocol.adapter.core.IAppAdapter;
import com.taobao.android.detail.protocol.adapter.core.ILimitAdapter;
import com.taobao.android.detail.protocol.adapter.core.INavAdapter;
import com.taobao.android.detail.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.protocol.adapter.core.IWeAppAdapter;
import com.taobao.android.detail.protocol.adapter.optional.ContextInfoProvider;
import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;
import com.taobao.android.detail.protocol.adapter.optional.LogSink;
import com.taobao.android.detail.protocol.adapter.optional.OptionalSupport;
import com.taobao.android.detail.protocol.adapter.optional.PlayerViewProvider;
import com.taobao.android.detail.protocol.adapter.optional.SecondaryAdapter;

/**
 * Static holder for adapters shared by the support helpers. The data and nav adapters start as the
 * app's own (pictures through DetailImageLoader, pages through Nav); every other getter returns null
 * until its setter has run, so callers must check, or register first.
 */
public class AdapterRegistry {

    private static PlayerViewProvider bizAdapter;
    private static IAppAdapter appAdapter;
    /**
     * Created eagerly when the class loads, so getDataAdapter returns an object even if
     * setDataAdapter never runs; passing null to the setter undoes that.
     */
    private static DecorateTextAdapter dataAdapter = new DetailDataAdapter();
    private static CoreStateCallback uiAdapter;
    /**
     * Eagerly created like the data adapter; NavigationHelper calls through it without a null
     * check, so storing null here makes navigation throw.
     */
    private static INavAdapter navAdapter = new DetailNavAdapter();
    private static IShareAdapter shareAdapter;
    private static ILimitAdapter limitAdapter;
    private static IActivityAdapter activityAdapter;
    private static IWeAppAdapter weAppAdapter;
    private static SecondaryAdapter secondaryAdapter;
    private static OptionalSupport extraAdapter;
    /**
     * DetailLogger forwards every log call to this sink and treats null as a reason to drop the
     * message.
     */
    private static LogSink pageAdapter;
    /**
     * TrackHelper2 copies this value into its own static field when that class first loads, so
     * setting it after that point does not reach TrackHelper2.
     */
    private static ITrackAdapter trackAdapter;
    private static ContextInfoProvider statsAdapter;
    private static boolean initialized = false;
    /**
     * isDebuggable returns this flag as stored; it is independent of DetailLogger.isDebuggable,
     * which decides from the page adapter instead.
     */
    private static boolean debuggable;

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static IActivityAdapter getActivityAdapter() {
        return activityAdapter;
    }

    public static PlayerViewProvider getBizAdapter() {
        return bizAdapter;
    }

    public static IAppAdapter getAppAdapter() {
        return appAdapter;
    }

    /**
     * Overwrites any earlier adapter with no guard, so the last caller wins.
     */
    public static void setAppAdapter(IAppAdapter appAdapter) {
        AdapterRegistry.appAdapter = appAdapter;
    }

    public static DecorateTextAdapter getDataAdapter() {
        return dataAdapter;
    }

    public static void setDataAdapter(DecorateTextAdapter adapter) {
        AdapterRegistry.dataAdapter = adapter;
    }

    public static CoreStateCallback getUiAdapter() {
        return uiAdapter;
    }

    public static void setUiAdapter(CoreStateCallback uiAdapter) {
        AdapterRegistry.uiAdapter = uiAdapter;
    }

    public static ILimitAdapter getLimitAdapter() {
        return limitAdapter;
    }

    public static INavAdapter getNavAdapter() {
        return navAdapter;
    }

    public static void setNavAdapter(INavAdapter navAdapter) {
        // Replaces the eagerly created default; NavigationHelper picks up the new value on its
        // next call because it reads the registry each time.
        AdapterRegistry.navAdapter = navAdapter;
    }

    public static void setShareAdapter(IShareAdapter shareAdapter) {
        AdapterRegistry.shareAdapter = shareAdapter;
    }

    public static SecondaryAdapter getSecondaryAdapter() {
        return secondaryAdapter;
    }

    public static void setSecondaryAdapter(SecondaryAdapter exceptionAdapter) {
        AdapterRegistry.secondaryAdapter = exceptionAdapter;
    }

    public static LogSink getPageAdapter() {
        return pageAdapter;
    }

    public static void setPageAdapter(LogSink loggerAdapter) {
        AdapterRegistry.pageAdapter = loggerAdapter;
    }

    public static ITrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    public static void setTrackAdapter(ITrackAdapter trackAdapter) {
        // Takes effect for TrackHelper2 only if it runs before TrackHelper2 is first loaded.
        AdapterRegistry.trackAdapter = trackAdapter;
    }

    public static ContextInfoProvider getStatsAdapter() {
        return statsAdapter;
    }

    public static void setStatsAdapter(ContextInfoProvider statsAdapter) {
        AdapterRegistry.statsAdapter = statsAdapter;
    }
}
