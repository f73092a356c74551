package app.support;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Turns the server's card array into cards for the engine.
 */
public interface LayoutAdapterHost {
    List<CellData> parseCells(JSONArray array, ParseContext parseContext);
}
