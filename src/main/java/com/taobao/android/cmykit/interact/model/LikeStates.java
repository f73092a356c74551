/*
 * Serializable like state holding the count, whether the item is liked, and whether liking is
 * enabled.
 */
package com.taobao.android.cmykit.interact.model;

import java.io.Serializable;

public class LikeStates implements Serializable {
    public int num;
    public boolean liked;
    public boolean enable ;
}
