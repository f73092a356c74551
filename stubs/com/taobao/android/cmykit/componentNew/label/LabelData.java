// Stand-in for the image label library of the community kit: one label on an image.
package com.taobao.android.cmykit.componentNew.label;

import java.io.Serializable;
import java.util.Map;

public class LabelData implements Serializable {

    public String id;
    public String tagId;
    public String content;
    public String iconUrl;
    /** 1: the label points right, 0: left. */
    public int direction;
    /** Position on the image, 0..1. */
    public float posX;
    public float posY;
    /** Position in the container, in pixels. */
    public int x;
    public int y;
    public Map<String, Object> extra;
    /** Kind of label; 1: a product label that links to its page. */
    public int labelType;
}
