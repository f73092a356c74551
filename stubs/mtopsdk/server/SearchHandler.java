// Stand-in for the app's server: search (TAC msCode 2020092800), by liquidName: tp_search_result
// (items from server/search.json matching the keyword, in the searchScene tab, narrowed by the
// filter's pvs and price bounds, sorted and paged; with the keyword's tag row and "all filters" panel, if any), tp_search_suggest (words containing the typed
// text) and tp_search_hotkey (the hot words).
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("search");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_NO_DATA", "搜索数据为空");
        }
        String name = call.param("liquidName");
        try {
            if ("tp_search_result".equals(name)) {
                return result(file, call);
            } else if ("tp_search_suggest".equals(name)) {
                return words("suggest", suggest(file, call.param("keyword")));
            } else if ("tp_search_hotkey".equals(name)) {
                return words("hotword", file.optJSONArray("hotwords"));
            }
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_DATA_ERROR", e.getMessage());
        }
        throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + name);
    }

    private static JSONObject words(String key, JSONArray words) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; words != null && i < words.length(); i++) {
            list.put(new JSONObject().put("keyword", words.getString(i)));
        }
        return new JSONObject().put("extra", new JSONObject().put(key, list));
    }

    private static JSONArray suggest(JSONObject file, String typed) {
        Set<String> found = new LinkedHashSet<>();
        if (typed != null && typed.trim().length() > 0) {
            List<String> words = new ArrayList<>();
            JSONArray hot = file.optJSONArray("hotwords");
            for (int i = 0; hot != null && i < hot.length(); i++) {
                words.add(hot.optString(i));
            }
            JSONArray items = file.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONArray tags = items.optJSONObject(i).optJSONArray("tags");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    words.add(tags.optString(j));
                }
                words.add(items.optJSONObject(i).optString("title"));
            }
            for (String word : words) {
                if (found.size() < 8 && contains(word, typed.trim())) {
                    found.add(word);
                }
            }
        }
        return new JSONArray(found);
    }

    private static JSONObject result(JSONObject file, ApiCall call) throws JSONException {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        JSONArray tabs = file.getJSONArray("tabs");
        String scene = call.param("searchScene");
        boolean firstTab = scene == null || scene.length() == 0;
        if (firstTab) {
            scene = tabs.getJSONObject(0).getString("tab");
        }
        JSONObject filter = call.jsonParam("filter");
        List<JSONObject> matched = new ArrayList<>();
        JSONArray items = file.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (scene.equals(item.optString("scene")) && matches(item, keyword) && passes(item, filter)) {
                matched.add(item);
            }
        }
        sort(matched, call.param("sort"));

        int size = file.optInt("pageSize", 10);
        int pageNo = Math.max(1, parseInt(call.param("pageNo"), 1));
        int from = Math.min((pageNo - 1) * size, matched.size());
        int to = Math.min(from + size, matched.size());
        JSONArray cards = new JSONArray();
        JSONArray rows = file.optJSONArray("tagRows");
        for (int i = 0; rows != null && pageNo == 1 && filter == null && call.param("sort") == null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (scene.equals(row.getString("scene")) && contains(keyword, row.getString("keyword"))) {
                // a plain first page opens with the keyword's tag row, which later pages and filtered answers leave in place
                cards.put(new JSONObject().put("id", "section_jewel").put("name", "jewel_section")
                        .put("componentInfo", new JSONArray().put(new JSONObject().put("name", "search_jewel_road").put("type", "Native").put("version", "1")))
                        .put("items", new JSONArray().put(new JSONObject().put("componentName", "search_jewel_road").put("requestId", 1).put("list", row.getJSONArray("list")))));
            }
        }
        if (to > from) {
            String component = "search_" + scene + "_card";
            JSONArray cells = new JSONArray();
            for (JSONObject item : matched.subList(from, to)) {
                JSONObject cell = new JSONObject();
                cell.put("componentName", component);
                cell.put("title", item.getString("title"));
                if (item.has("price")) {
                    cell.put("priceText", String.format(Locale.ROOT, "¥%.2f", item.getLong("price") / 100.0));
                    // a goods card's tap opens the item's page
                    cell.put("onTap", new JSONArray().put("openUrl").put(ItemDetailHandler.link(item.getString("id"))));
                }
                cells.put(cell);
            }
            cards.put(new JSONObject()
                    .put("id", "section_search_result")
                    .put("name", "oneColumn")
                    .put("componentInfo", new JSONArray().put(new JSONObject().put("name", component).put("version", "1").put("url", "")))
                    .put("items", cells));
        }

        JSONObject extra = new JSONObject().put("searchFeedsTab", scene);
        if (firstTab) {
            // the tabs and the page shortcut come with a new keyword's first answer
            extra.put("searchTabList", tabs).put("defaultIndex", 0);
            JSONArray directs = file.optJSONArray("pageDirects");
            for (int i = 0; directs != null && i < directs.length(); i++) {
                if (contains(keyword, directs.getJSONObject(i).getString("keyword"))) {
                    extra.put("pageDirect", directs.getJSONObject(i));
                    break;
                }
            }
        }
        JSONArray child = new JSONArray();
        JSONArray panels = file.optJSONArray("filterPanels");
        for (int i = 0; panels != null && i < panels.length(); i++) {
            if (contains(keyword, panels.getJSONObject(i).getString("keyword"))) {
                // the "all filters" panel's cards, for a keyword that has one, with the request's choices marked
                JSONArray panel = new JSONArray(panels.getJSONObject(i).getJSONArray("cards").toString());
                JSONArray categories = panel.getJSONObject(0).getJSONArray("items");
                for (int c = 0; c < categories.length(); c++) {
                    JSONObject category = categories.getJSONObject(c);
                    JSONArray options = category.getJSONArray("subdata");
                    for (int o = 0; filter != null && o < options.length(); o++) {
                        JSONArray tap = options.getJSONObject(o).getJSONArray("onTap");
                        if ((";" + filter.optString("pvs") + ";").contains(";" + category.getString("property") + ":" + tap.getString(2) + ";")) {
                            category.put("selectedSubName", tap.getString(1)).put("selectedSubProperty", tap.getString(2));
                        }
                    }
                }
                child.put(new JSONObject().put("data", new JSONObject().put("data", panel)));
            }
        }
        return new JSONObject()
                .put("child", child)
                .put("data", cards)
                .put("plugin", new JSONArray())
                .put("page", new JSONObject().put("pageNo", pageNo + 1).put("hasNextPage", to < matched.size()))
                .put("extra", extra);
    }

    private static boolean matches(JSONObject item, String keyword) {
        if (contains(item.optString("title"), keyword)) {
            return true;
        }
        JSONArray tags = item.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (contains(tags.optString(i), keyword) || contains(keyword, tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The filter's pvs ("style:nordic;...", "all" meaning any) and minPrice/maxPrice in fen.
     */
    private static boolean passes(JSONObject item, JSONObject filter) {
        if (filter == null) {
            return true;
        }
        for (String pair : filter.optString("pvs").split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                String value = pair.substring(colon + 1);
                if (!"all".equals(value) && !value.equals(item.optString(pair.substring(0, colon)))) {
                    return false;
                }
            }
        }
        long price = item.optLong("price", -1);
        long min = parseInt(filter.optString("minPrice"), -1);
        long max = parseInt(filter.optString("maxPrice"), -1);
        return (min < 0 || price >= min) && (max < 0 || (price >= 0 && price <= max));
    }

    private static void sort(List<JSONObject> items, String sort) {
        final String key;
        final int sign;
        if ("price_asc".equals(sort)) {
            key = "price";
            sign = 1;
        } else if ("price_desc".equals(sort)) {
            key = "price";
            sign = -1;
        } else if ("quantity_desc".equals(sort)) {
            key = "sales";
            sign = -1;
        } else {
            return;
        }
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return sign * Long.compare(a.optLong(key), b.optLong(key));
            }
        });
    }

    private static boolean contains(String text, String part) {
        return text != null && part != null && part.length() > 0
                && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }
}
