/*
 * Turns a JSON array of card blocks into CellData cards. parseCells skips entries that are not
 * objects and cards that come back null. parseCell fills a card's type, id, raw block, component
 * map and style, and leaves building the cells to the subclass's parseCellData. Subclasses build
 * each cell with parseSingleCell, which adds it to the card, and may then move a cell to the
 * header or footer slot. Components parsed from a block are registered with the parse context's
 * service locator, so a cell missing from its own card's map can still be resolved there.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the server's card array: each card's components, its cells (header, items, footer)
 * and its style.
 */
public abstract class BaseContainerParser implements LayoutAdapterHost {

    @Override
    public List<CellData> parseCells(JSONArray array, ParseContext parseContext) {
        // Returns a list in every case, empty for a null array, so callers need no null check.
        List<CellData> cards = new ArrayList<>();
        if (array == null) {
            return cards;
        }
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            if (o instanceof JSONObject) {
                CellData card = parseCell((JSONObject) o, parseContext);
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    public CellData parseCell(JSONObject jsonObject, ParseContext parseContext) {
        if (jsonObject == null) {
            return null;
        }
        CellData card = new CellData();
        card.type = getContainerType(jsonObject);
        card.id = jsonObject.getString("id");
        // The id falls back to the "identify" key; when both keys are missing the id stays null.
        if (card.id == null) {
            card.id = jsonObject.getString("identify");
        }
        card.extras = jsonObject;
        card.parseContext = parseContext;
        Map<String, ComponentInfo> components = parseComponents(jsonObject);
        // Registration comes before parseCellData, so cells built there can already find these
        // components through the locator.
        if (components != null && parseContext != null && parseContext.serviceLocator != null) {
            parseContext.serviceLocator.registerComponents(components);
        }
        parseCellData(card, jsonObject, parseContext, components);
        // A missing "style" object yields a fresh default CellStyle rather than null.
        card.i = parseStyle(new CellStyle(), jsonObject.getJSONObject("style"));
        return card;
    }

    public abstract void bindCell(BaseCell cell, JSONObject object);

    public abstract void parseCellData(CellData cellData, JSONObject jsonObject, ParseContext parseContext,
                                       Map<String, ComponentInfo> componentMap);

    public abstract Map<String, ComponentInfo> parseComponents(JSONObject componentBlock);

    public abstract boolean isSupported(String type);

    public String getContainerType(JSONObject containerBlock) {
        return containerBlock.getString("type");
    }

    public String getCellId(JSONObject jsonObject) {
        return jsonObject.getString("type");
    }

    /**
     * Builds one cell of the card and adds it to the card. Null when there is no data.
     */
    public BaseCell parseSingleCell(JSONObject jsonObject, CellData cellData, ParseContext parseContext,
                                    Map<String, ComponentInfo> componentMap) {
        if (jsonObject == null) {
            return null;
        }
        BaseCell cell = new BaseCell();
        bindCell(cell, jsonObject);
        // The lookup key is read only after bindCell has run, so the subclass's binding decides
        // it. The card's own component map is tried before the locator.
        ComponentInfo info = componentMap != null ? componentMap.get(cell.b) : null;
        if (info == null && parseContext != null && parseContext.serviceLocator != null) {
            info = parseContext.serviceLocator.getComponent(cell.b);
        }
        cell.k = info;
        cellData.addCell(cell);
        return cell;
    }

    public void setHeaderCell(BaseCell cell, CellData cellData) {
        if (cell != null) {
            // parseSingleCell has already put the cell in the card's list, so it is taken out of
            // the list before becoming the header. A null cell leaves the card unchanged.
            cellData.removeCell(cell);
            cellData.header = cell;
        }
    }

    public void setFooterCell(BaseCell cell, CellData cellData) {
        if (cell != null) {
            cellData.removeCell(cell);
            cellData.footer = cell;
        }
    }

    public CellStyle parseStyle(CellStyle style, JSONObject json) {
        if (json == null) {
            return style;
        }
        style.e = json;
        style.bgColor = json.getString("bgColor");
        style.c = json.getString("bgImage");
        readBox(json.getJSONArray("margin"), style.margin);
        readBox(json.getJSONArray("padding"), style.padding);
        // Set only when the key exists, so an absent key keeps the style's current ratio instead
        // of becoming 0.
        if (json.containsKey("aspectRatio")) {
            style.aspectRatio = json.getFloatValue("aspectRatio");
        }
        return style;
    }

    private static void readBox(JSONArray array, int[] box) {
        if (array == null) {
            return;
        }
        // Copies as many values as both the array and the box can hold. For example, a margin of
        // [8, 4] sets box[0]=8 and box[1]=4 and leaves the rest untouched. Array entries beyond
        // the box's length are ignored.
        for (int i = 0; i < box.length && i < array.size(); i++) {
            box[i] = array.getIntValue(i);
        }
    }
}
