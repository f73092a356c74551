package com.alibaba.triver.map.wrap.utils;

import app.support.DensityUtils;

/**
 * The map's display helper: the app's density conversions (dpToPx) under the map's name.
 */
public class DisplayUtils extends DensityUtils {
}
