/*
 * Fans out cell lifecycle, click, scroll, visibility, data and refresh events to two groups of
 * listeners. One group is a list filled by addPlugin and removePlugin. The other is a map from a
 * type string to a listener, rebuilt from a JSON array in updateFromJson through PluginFactory.
 * Each dispatch method walks the list first and the map second, wrapping each listener call in its
 * own try/catch so that one throwing listener does not stop the rest. release calls onRelease on
 * both groups and empties them; after that, events reach no one until listeners are added again.
 */
package app.support;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class PluginManager extends com.tmall.wireless.tangram3.support.c {

    public volatile static transient IpChange $ipChange;

    /**
     * Listeners registered directly through addPlugin. They are dispatched in insertion order and
     * are addressed by name from updateFromJson when the factory knows no listener for a type.
     */
    private List<AbstractCellListener> plugins;
    /**
     * Listeners built from JSON, keyed by each entry's type, or its name. ArrayMap orders entries
     * by key hash, so valueAt iteration need not follow the JSON order.
     */
    private ArrayMap<String, AbstractCellListener> pluginsByType;

    private List<Object> cachedCells;

    public PluginManager() {
        plugins = new ArrayList<>();
        pluginsByType = new ArrayMap<>();
        cachedCells = new ArrayList<>();
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it receive every event
     * twice.
     */
    public void addPlugin(AbstractCellListener listener) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Ltb/dcy;)V", new Object[]{this, listener});
            return;
        }
        plugins.add(listener);
    }

    /**
     * Replaces the typed listeners with the ones pluginJson describes, then passes each entry's
     * own JSON text to the listener it selects. A null array returns early and keeps the current
     * typed listeners.
     */
    public void updateFromJson(TangramContainer container, JSONArray pluginJson) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Ltb/dco;Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, container, pluginJson});
            return;
        }
        if (pluginJson == null) {
            return;
        }

        // Every previous typed listener gets onRelease and is dropped before the new config is
        // read. A type missing from this array is therefore removed, not kept.
        releaseTypedPlugins();

        for (int i = 0; i < pluginJson.size(); i++) {
            JSONObject pluginCfg = pluginJson.getJSONObject(i);
            String type = pluginCfg.getString("type");

            // An entry like {"name":"foo"} with no usable type is treated as type "foo". An entry
            // with neither field is skipped.
            if (TextUtils.isEmpty(type)) {
                type = pluginCfg.getString("name");
            }

            if (!TextUtils.isEmpty(type)) {
                // The map was just cleared, so a hit here only comes from an earlier entry of the
                // same type in this array. That listener then also receives the later entry's
                // data.
                AbstractCellListener listener = pluginsByType.get(type);

                if (listener == null) {
                    // A listener made by the factory is cached under its type and given the
                    // container once, before its first updateData.
                    listener = PluginFactory.create(type);
                    if (listener != null) {
                        pluginsByType.put(type, listener);
                        listener.setLayoutContainer(container);
                    } else {
                        // When the factory has no listener for the type, the entry goes to each
                        // directly registered listener whose getName matches case-insensitively.
                        // With no match the entry is dropped, and listener stays null, so the call
                        // below is skipped.
                        for (AbstractCellListener tmpListener : plugins) {
                            if (type.equalsIgnoreCase(tmpListener.getName())) {
                                tmpListener.updateData(pluginCfg.toJSONString());
                            }
                        }
                    }
                }

                // Reached with a listener that was just created or found in the map. Each such
                // entry delivers its config exactly once.
                if (listener != null) {
                    listener.updateData(pluginCfg.toJSONString());
                }
            }
        }
    }

    public void removePlugin(AbstractCellListener listener) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Ltb/dcy;)V", new Object[]{this, listener});
            return;
        }
        // Removes the first equal entry from the direct list only; typed listeners are not
        // affected.
        plugins.remove(listener);
    }

    @Override
    public void a(BaseCell cell, View view) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        // The base class handling runs before any listener sees the cell.
        super.a(cell, view);
        for (int i = 0; i < plugins.size(); i++) {
            // Each direct listener's beforeMountView duration in milliseconds is logged at error
            // level with its simple class name. Typed listeners are not timed.
            long startTime = System.currentTimeMillis();
            try {
                plugins.get(i).beforeMountView(cell, view);
                Log.e("PluginManger", plugins.get(i).getClass().getSimpleName() + " before bindView cost ===> " + (System.currentTimeMillis() - startTime));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        // valueAt over indices 0 to size-1 visits every typed listener once.
        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).beforeMountView(cell, view);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void b(BaseCell cell, View view) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        // Same pattern as a, after the base class handling: direct listeners are timed and logged,
        // then typed listeners run untimed.
        super.b(cell, view);
        for (int i = 0; i < plugins.size(); i++) {
            long startTime = System.currentTimeMillis();

            try {
                plugins.get(i).afterMountView(cell, view);
                Log.e("PluginManger", plugins.get(i).getClass().getSimpleName() + " after bindView cost ===> " + (System.currentTimeMillis() - startTime));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).afterMountView(cell, view);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void c(BaseCell cell, View view) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("c.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        // The base unbind runs first, then each listener's unMountView. The per-listener try/catch
        // lets every listener clean up even if an earlier one throws.
        super.c(cell, view);
        for (int i = 0; i < plugins.size(); i++) {
            long startTime = System.currentTimeMillis();

            try {
                plugins.get(i).unMountView(cell, view);
                Log.e("PluginManger", plugins.get(i).getClass().getSimpleName() + " unbindView cost ===> " + (System.currentTimeMillis() - startTime));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).unMountView(cell, view);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Sends a plain onClick to every listener without the params array that dispatchBeforeClick
     * and dispatchAfterClick pass.
     */
    @Deprecated
    public void dispatchCellClick(BaseCell cell, View view) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("d.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            long startTime = System.currentTimeMillis();

            try {
                plugins.get(i).onClick(cell, view);
                Log.e("PluginManger", plugins.get(i).getClass().getSimpleName() + " onCellClick cost ===> " + (System.currentTimeMillis() - startTime));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onClick(cell, view);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * The same params array object is passed to every listener in turn. Changes one listener makes
     * to its elements are seen by the listeners after it.
     */
    public void dispatchBeforeClick(BaseCell cell, View view, Object[] params) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;[Ljava/lang/Object;)V", new Object[]{this, cell, view, params});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).beforeOnClick(cell, view, params);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).beforeOnClick(cell, view, params);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Mirrors dispatchBeforeClick with afterOnClick and the same shared params array.
     */
    public void dispatchAfterClick(BaseCell cell, View view, Object[] params) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;[Ljava/lang/Object;)V", new Object[]{this, cell, view, params});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).afterOnClick(cell, view, params);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).afterOnClick(cell, view, params);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Per-cell scroll-idle event. dispatchScrollIdle sends the container-wide form to the other
     * onScrollIdle overload.
     */
    public void dispatchCellScrollIdle(BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onScrollIdle(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onScrollIdle(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Container-wide scroll-idle event, sent once per call instead of once per cell.
     */
    public void dispatchScrollIdle(TangramContainer container) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Ltb/dco;)V", new Object[]{this, container});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onScrollIdle(container);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onScrollIdle(container);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Sends onScrollDrag for one cell to every listener. This manager does not check whether that
     * cell is visible.
     */
    public void dispatchCellScrollDrag(BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("c.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onScrollDrag(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onScrollDrag(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Per-cell scroll event; dispatchScroll sends the no-argument onScroll.
     */
    public void dispatchCellScroll(BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("d.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onScroll(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onScroll(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Scroll event with no cell, for listeners that track the container as a whole.
     */
    public void dispatchScroll() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onScroll();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onScroll();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Passes the visibility flag through unchanged. Repeated calls with the same value are
     * forwarded each time.
     */
    public void dispatchVisibleChanged(boolean visible) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(visible)});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onVisibleChanged(visible);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onVisibleChanged(visible);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Sends onCellRemove for one cell to every listener; no cell state is changed here.
     */
    public void dispatchCellRemove(BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("e.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onCellRemove(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onCellRemove(cell);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Releases direct listeners first, then typed listeners, then empties cachedCells. The manager
     * stays usable afterwards, since addPlugin and updateFromJson can fill it again.
     */
    public void release() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        releasePlugins();
        releaseTypedPlugins();
        cachedCells.clear();
    }

    public void releasePlugins() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // Unlike the dispatch methods, this loop has no try/catch. An exception from onRelease
        // propagates, and plugins.clear() is not reached.
        for (AbstractCellListener plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
    }

    public void releaseTypedPlugins() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        // As in releasePlugins, there is no try/catch. A throwing onRelease leaves the map
        // uncleared, including when this runs at the start of updateFromJson.
        for (int i = 0; i < pluginsByType.size(); i++) {
            pluginsByType.valueAt(i).onRelease();
        }
        pluginsByType.clear();
    }

    /**
     * Sends a full replacement of the container's data to every listener. Appended pages go
     * through dispatchAppendData instead.
     */
    public void dispatchSetData(List<CellData> cellDatas) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, cellDatas});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onLayoutContainerSetData(cellDatas);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onLayoutContainerSetData(cellDatas);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Sends only the newly appended cells, not the whole data set.
     */
    public void dispatchAppendData(List<CellData> cellDatas) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Ljava/util/List;)V", new Object[]{this, cellDatas});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onLayoutContainerAppendData(cellDatas);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onLayoutContainerAppendData(cellDatas);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Passes fromPull through unchanged to each listener's onRefresh.
     */
    public void dispatchRefresh(boolean fromPull) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Z)V", new Object[]{this, new Boolean(fromPull)});
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            try {
                plugins.get(i).onRefresh(fromPull);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        for (int i = 0; i < pluginsByType.size(); i++) {
            try {
                pluginsByType.valueAt(i).onRefresh(fromPull);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    // Lets the hot-patch runtime reach the superclass implementations by signature.
    public static Object ipc$super(PluginManager manager, String name, Object... args) throws InstantReloadException {
        // Matches the name's hash code against three known values and calls the matching private
        // super$ helper, with args[0] as the cell and args[1] as the view. Any other hash throws.
        int hashCode = name.hashCode();
        if (hashCode != -604108670) {
            if (hashCode != -527207872) {
                if (hashCode != 1581825377) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "tb/ddf"));
                }
                manager.super$b((BaseCell) args[0], (View) args[1]);
                return null;
            }
            manager.super$c((BaseCell) args[0], (View) args[1]);
            return null;
        }
        manager.super$a((BaseCell) args[0], (View) args[1]);
        return null;
    }

    /**
     * With no replacement installed, this returns true for every cell, including null.
     */
    @Override
    public boolean a(BaseCell cell) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)Z", new Object[]{this, cell})).booleanValue();
        }
        return true;
    }

    /**
     * super$b, super$c and super$a wrap the base class's b, c and a. This lets the static
     * ipc$super reach the base class code for a given manager.
     */
    private void super$b(BaseCell cell, View view) {
        super.b(cell, view);
    }

    private void super$c(BaseCell cell, View view) {
        super.c(cell, view);
    }

    private void super$a(BaseCell cell, View view) {
        super.a(cell, view);
    }
}
