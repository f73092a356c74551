/*
 * Collects what a page registers before it is built: event handler classes in a list, renderer
 * classes keyed by type name, and maps of widgets, functions and data parsers keyed by name, plus
 * one config listener. Only handlers, parsers and the config have adding or setting methods. The
 * widget, function and data parser maps are filled by writing into the maps their getters return.
 * Every getter returns the registry's own collection, so anything a caller adds is seen by all
 * later readers. Each method first checks the static $ipChange hook and, if one is set, forwards
 * the call to it instead of running its own body.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.support.v4.util.ArrayMap;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.ah;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidCellEventListener;

import java.util.ArrayList;

import app.support.AbstractCellListener;
import app.support.CustomFunction;
import app.support.NativeCellRenderer;

public class LiquidRegistry {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept in insertion order; adding the same class twice stores it twice.
     */
    private ArrayList<Class<? extends AbstractCellListener>> eventHandlerClasses = new ArrayList<>();

    /**
     * Keyed by type name, so a second addParser call with the same name replaces the earlier
     * class.
     */
    private ArrayMap<String, Class<? extends NativeCellRenderer>> parserClasses = new ArrayMap<>();

    /**
     * Nothing in this class adds to this map; entries arrive only through the map returned by
     * getWidgets.
     */
    private ArrayMap<String, x> widgets = new ArrayMap<>();

    /**
     * Filled only through the map returned by getHandlers.
     */
    private ArrayMap<String, CustomFunction> handlers = new ArrayMap<>();

    /**
     * Filled only through the map returned by getDataParsers.
     */
    private ArrayMap<String, ah> dataParsers = new ArrayMap<>();

    /**
     * Null until setConfig is called; each call overwrites the previous listener.
     */
    private LiquidCellEventListener config;

    public void addEventHandler(Class<? extends AbstractCellListener> eventHandlerClass) {
        IpChange ipChange = $ipChange;
        // If a hook is installed on $ipChange, the call goes to it with this instance and the
        // argument, and the list is left untouched. The same guard opens every method here.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/Class;)V", new Object[]{this, eventHandlerClass});
            return;
        }
        eventHandlerClasses.add(eventHandlerClass);
    }


    public void setConfig(LiquidCellEventListener config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/bestpractice/common/d;)V", new Object[]{this, config});
        } else {
            this.config = config;
        }
    }

    public void addParser(String typeName, Class<? extends NativeCellRenderer> parser) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/Class;)V", new Object[]{this, typeName, parser});
        } else {
            parserClasses.put(typeName, parser);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers can read and change the registrations
     * directly.
     */
    public ArrayList<Class<? extends AbstractCellListener>> getEventHandlerClasses() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayList<Class<? extends AbstractCellListener>>) ipChange.ipc$dispatch("a.()Ljava/util/ArrayList;", new Object[]{this});
        } else {
            return eventHandlerClasses;
        }
    }

    public LiquidCellEventListener getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LiquidCellEventListener) ipChange.ipc$dispatch("b.()Lcom/taobao/homeai/liquid_ext/bestpractice/common/d;", new Object[]{this});
        } else {
            return config;
        }
    }

    public ArrayMap<String, Class<? extends NativeCellRenderer>> getParserClasses() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayMap<String, Class<? extends NativeCellRenderer>>) ipChange.ipc$dispatch("c.()Landroid/support/v4/util/ArrayMap;", new Object[]{this});
        } else {
            return parserClasses;
        }
    }

    public ArrayMap<String, x> getWidgets() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayMap<String, x>) ipChange.ipc$dispatch("d.()Landroid/support/v4/util/ArrayMap;", new Object[]{this});
        } else {
            return widgets;
        }
    }

    public ArrayMap<String, CustomFunction> getHandlers() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayMap<String, CustomFunction>) ipChange.ipc$dispatch("e.()Landroid/support/v4/util/ArrayMap;", new Object[]{this});
        } else {
            return handlers;
        }
    }

    public ArrayMap<String, ah> getDataParsers() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayMap<String, ah>) ipChange.ipc$dispatch("f.()Landroid/support/v4/util/ArrayMap;", new Object[]{this});
        } else {
            return dataParsers;
        }
    }
}
