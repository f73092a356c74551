package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * A card's or cell's style block as the server sends it.
 */
public class CellStyle {

    /** Background image url. */
    public String c;

    /** The whole style block, for keys read by name (e.g. bgScaleType). */
    public JSONObject e;

    public int[] margin = new int[4];

    public int[] padding = new int[4];

    public String bgColor;

    public float aspectRatio = Float.NaN;
}
