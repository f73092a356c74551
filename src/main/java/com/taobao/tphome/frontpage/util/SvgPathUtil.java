package com.taobao.tphome.frontpage.util;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

/**
 * Turns SVG path data ("M0,0 L750,0 ... Z") into a Path.
 */
public class SvgPathUtil {

    public static Path parsePath(String pathData) {
        Path path = PathParser.createPathFromPathData(pathData);
        return path != null ? path : new Path();
    }
}
