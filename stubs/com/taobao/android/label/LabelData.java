// Stand-in for the image label library: one label on an image.
package com.taobao.android.label;

import java.io.Serializable;
import java.util.Map;

public class LabelData implements Serializable {

    public String content;
    public String iconUrl;
    /** LabelDirectionParser.RIGHT or LEFT. */
    public int direction;
    /** Position in the container, in pixels. */
    public int x;
    public int y;
    public Map<String, Object> extra;
}
