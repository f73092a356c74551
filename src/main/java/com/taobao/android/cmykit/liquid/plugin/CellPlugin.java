package com.taobao.android.cmykit.liquid.plugin;

import app.support.AbstractCellListener;

/**
 * The cell listener LiquidFragmentV2 adds to its container; it keeps the base's callbacks.
 */
public class CellPlugin extends AbstractCellListener {
}
