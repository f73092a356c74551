/*
 * Serializable holder for an item's collection state, nested inside InteractStates.
 */
package com.taobao.android.cmykit.interact.model;

import java.io.Serializable;

public class CollectionStates implements Serializable {
    public boolean enable;
    public boolean collected;
    public boolean num;
}
