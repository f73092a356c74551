package com.alibaba.poplayer.layermanager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layers in the order they were added; safe to walk while a layer is added or released.
 */
public class LayerInfoOrderList extends CopyOnWriteArrayList<LayerEntry> {
}
