package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * A card's or cell's style block as the server sends it.
 */
public class CellStyle {

    public JSONObject extras;

    public int[] margin = new int[4];

    public int[] padding = new int[4];

    public String bgColor;

    public float aspectRatio = Float.NaN;
}
