// Stand-in for the Tangram3 card layout engine: one cell of a card list.
package com.tmall.wireless.tangram3.structure;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

import app.support.CellData;
import app.support.CellStyle;
import app.support.ComponentInfo;

public class BaseCell {

    private static final AtomicLong ID_GEN = new AtomicLong();

    /** Id given by the data. */
    public String b;
    /** Id of the card that holds the cell. */
    public String c;
    /** The card that holds the cell. */
    public CellData d;
    /** Cell id ("cellId", else "id"). */
    public String e;
    /** Index of the cell in its card. */
    public int f;
    /** Position given by the data, -1 when none. */
    public int g = -1;
    /** Style of the cell. */
    public CellStyle h;
    /** Type key (or reuse id). */
    public String i;
    /** Unique id of this cell object. */
    public final long j = ID_GEN.incrementAndGet();
    /** The component (template) the cell renders with. */
    public ComponentInfo k;
    /** The cell's data. */
    public JSONObject l = new JSONObject();

    private final SparseArray<Object> tags = new SparseArray<>();

    public Object a(int key) {
        return tags.get(key);
    }

    public void a(int key, Object value) {
        tags.put(key, value);
    }
}
