/*
 * Holds the per-container collaborators, caches and DinamicX engine settings that a rendering
 * session shares, as public mutable fields. The constructor takes a context and namespace and
 * creates an engine config named "liquid"; release() clears the collections and drops the held
 * references.
 */
package app.support;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;

import com.taobao.android.dinamicx.DXEngineConfig;

import java.util.List;
import java.util.Map;

public class Session {

    public String nameSpace;

    public Context context;

    /**
     * Created eagerly, like the four keyed maps below, so entries can be added without a null
     * check until release() runs.
     */
    public Map<String, EventHandlerSpec> plugins = new ArrayMap<>();

    public List<AbstractCellListener> extensions;

    public ErrorCodes errorCodes;

    public PluginManager renderer;

    public ItemListener listener;

    public ErrorReporter2 reporter;

    public EngineListener dataManager;

    public ClickListenerHolder.ItemClickListener eventListener;

    public ClickListenerHolder eventBinder;

    public com.alibaba.android.vlayout.extend.b layoutManager;

    public ImageScaleTypePlugin loader;

    public Releasable releasable;

    public MonitorAdapter viewCache;

    /**
     * Keyed by Long ids; release() clears it and then sets it to null.
     */
    public ArrayMap<Long, com.taobao.android.dinamicx.widget.x> widgets = new ArrayMap<>();

    public ArrayMap<Long, CustomFunction> renderResults = new ArrayMap<>();

    public ArrayMap<Long, com.taobao.android.dinamicx.ah> holders = new ArrayMap<>();
    
    public ArrayMap<String, NativeCellRenderer> parsers = new ArrayMap<>();

    public ContainerParser.ContainerConfig configBuilder;

    public CardCallback cardCallback;

    public List<Stage> stages;

    public RecyclerView recyclerView;

    public DXEngineConfig engineConfig;

    /**
     * Both arguments are passed to Checks as non-null requirements, and each session gets its own
     * engine config under the fixed name "liquid".
     */
    public Session(Context context, String nameSpace) {
        this.context = context;
        this.nameSpace = nameSpace;

        Checks.checkNotNull(context, "context can not be null");
        Checks.checkNotNull(nameSpace, "nameSpace can not be null");

        engineConfig = new DXEngineConfig("liquid");
    }

    /**
     * Only viewCache and renderer get their own release() call; the other collaborators are just
     * dereferenced. The maps are cleared and then nulled, so a second release() would throw a
     * NullPointerException at plugins.clear().
     */
    public void release() {
        eventListener = null;
        eventBinder = null;

        if (extensions != null) {
            extensions.clear();
            extensions = null;
        }

        errorCodes = null;
        releasable = null;

        if (viewCache != null) {
            viewCache.release();
            viewCache = null;
        }

        reporter = null;
        loader = null;

        listener = null;

        layoutManager = null;
        configBuilder = null;
        cardCallback = null;

        plugins.clear();
        plugins = null;
        widgets.clear();
        widgets = null;
        renderResults.clear();
        renderResults = null;
        holders.clear();
        holders = null;

        parsers.clear();
        parsers = null;

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        dataManager = null;
        engineConfig = null;
        recyclerView = null;
        context = null;
    }
}
