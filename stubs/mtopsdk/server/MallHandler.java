// Stand-in for the app's server: the mall tab (liquidName mall_home: the top cards, and in extra
// the house states with their categories and the filters), a mall category page (liquidName
// liquid_mall: the items of categoryId that match the filter's pvs "key:value;...", in the order
// the sort parameter asks, after a sort bar on a category detail tab), the all-categories page
// (category_all_catalogue: one entry per house state; category_all_content: each state's categories)
// and a category detail header (category_detail_head: the categoryId's name and its item tab), from server/mall.json.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        JSONObject file = Server.readData("mall");
        if (file == null) {
            throw new ApiError("FAIL_BIZ_NO_MALL", "商城数据为空");
        }
        try {
            String name = call.param("liquidName");
            if ("liquid_mall".equals(name)) {
                return page(file, call.param("categoryId"), call.param("filter"), call.param("sort"), "category_detail".equals(call.param("bizType")));
            }
            if ("category_all_catalogue".equals(name)) {
                return catalogue(file);
            }
            if ("category_all_content".equals(name)) {
                return content(file);
            }
            if ("category_detail_head".equals(name)) {
                return detailHead(file, call.param("categoryId"));
            }
            JSONArray states = file.getJSONArray("states");
            JSONObject extra = new JSONObject();
            extra.put("states", states);
            extra.put("filters", file.getJSONArray("filters"));
            JSONObject answer = new JSONObject();
            answer.put("data", file.getJSONArray("top"));
            answer.put("plugin", new JSONArray());
            answer.put("extra", extra);
            return answer;
        } catch (JSONException e) {
            throw new ApiError("FAIL_BIZ_MALL_DATA", e.getMessage());
        }
    }

    private static JSONObject page(JSONObject file, String categoryId, String filter, String sort, boolean sortBar) throws JSONException {
        Map<String, String> wanted = new HashMap<>();
        JSONObject filterJson = filter == null || filter.trim().isEmpty() ? null : new JSONObject(filter);
        String pvs = filterJson == null ? "" : filterJson.optString("pvs");
        for (String pair : pvs.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                wanted.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = file.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.getString("categoryId").equals(categoryId)) {
                continue;
            }
            boolean match = true;
            JSONObject props = item.optJSONObject("props");
            for (Map.Entry<String, String> entry : wanted.entrySet()) {
                match &= props != null && entry.getValue().equals(props.optString(entry.getKey()));
            }
            if (match) {
                found.add(item);
            }
        }
        if ("price_asc".equals(sort) || "price_desc".equals(sort)) {
            final int sign = "price_asc".equals(sort) ? 1 : -1;
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return sign * Double.compare(a.optDouble("price"), b.optDouble("price"));
                }
            });
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : found) {
            // what the card shows: the props are for matching only, the price is shown in yuan
            JSONObject shown = new JSONObject(item.toString());
            shown.remove("props");
            shown.put("price", "¥" + item.getString("price"));
            // a tap on the card opens the item's page
            shown.put("tapArgs", new JSONArray().put("openUrl").put(ItemDetailHandler.link(item.getString("itemId"))));
            items.put(shown);
        }
        JSONArray cards = new JSONArray();
        if (sortBar) {
            // a category detail tab (bizType category_detail) starts with its sort bar: one flag per
            // sort, the asked one "true" ("complex" when none); each option taps filter_clicked
            String chosen = "price_asc".equals(sort) || "price_desc".equals(sort) ? sort : "complex";
            JSONObject bar = new JSONObject();
            JSONArray options = new JSONArray();
            String[][] sorts = {{"complex", "综合"}, {"price_asc", "价格升序"}, {"price_desc", "价格降序"}};
            for (String[] option : sorts) {
                bar.put(option[0], String.valueOf(option[0].equals(chosen)));
                options.put(new JSONObject().put("text", option[1]).put("onTap", new JSONArray().put("filter_clicked").put(option[0])));
            }
            cards.put(card("tphcategory_detail_sort", new JSONArray().put(bar.put("options", options))));
        }
        return liquid(items.length() == 0 ? cards : cards.put(card("tphmall_item_card", items)), new JSONObject());
    }

    /** One entry per house state, the first one selected. */
    private static JSONObject catalogue(JSONObject file) throws JSONException {
        JSONArray states = file.getJSONArray("states");
        JSONArray entries = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            entries.put(new JSONObject().put("categoryKey", state.getString("houseState"))
                    .put("title", state.getString("categoryName")).put("selected", String.valueOf(i == 0))
                    .put("tapArgs", new JSONArray().put("clickCategory").put("$categoryKey")));
        }
        return liquid(new JSONArray().put(card("tphcategory_all_catalogue_item", entries)), new JSONObject());
    }

    /** One cell per house state (its title and its categories), keyed as the catalogue is; a blank at the end. */
    private static JSONObject content(JSONObject file) throws JSONException {
        JSONArray states = file.getJSONArray("states");
        JSONArray entries = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            JSONArray categories = new JSONArray();
            JSONArray subs = state.getJSONArray("subCategories");
            for (int j = 0; j < subs.length(); j++) {
                JSONObject sub = subs.getJSONObject(j);
                categories.put(new JSONObject().put("categoryId", sub.getString("categoryId")).put("title", sub.getString("categoryName")));
            }
            entries.put(new JSONObject().put("categoryKey", state.getString("houseState"))
                    .put("title", state.getString("categoryName")).put("categories", categories));
        }
        // the blank is the app's own native cell: it fills the screen below the last category, so
        // each category can scroll to the top
        JSONObject blank = card("tphcategory_all_content_blank", new JSONArray().put(new JSONObject()));
        blank.getJSONArray("componentInfo").getJSONObject(0).put("type", "Native");
        return liquid(new JSONArray().put(card("tphcategory_all_content_item", entries)).put(blank), new JSONObject());
    }

    /** The category's name as title and one tab with its items. */
    private static JSONObject detailHead(JSONObject file, String categoryId) throws JSONException, ApiError {
        JSONArray states = file.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONArray subs = states.getJSONObject(i).getJSONArray("subCategories");
            for (int j = 0; j < subs.length(); j++) {
                JSONObject sub = subs.getJSONObject(j);
                if (sub.getString("categoryId").equals(categoryId)) {
                    JSONObject tab = new JSONObject().put("tabTitle", "全部").put("pageType", "liquid").put("msCode", "2020121000")
                            .put("requestParams", new JSONObject().put("liquidName", "liquid_mall").put("bizType", "category_detail").put("categoryId", categoryId));
                    JSONObject extra = new JSONObject().put("title", sub.getString("categoryName")).put("headerTabs", new JSONArray().put(tab));
                    JSONArray head = new JSONArray().put(new JSONObject().put("title", sub.getString("categoryName"))
                            .put("subTitle", states.getJSONObject(i).getString("categoryName")));
                    return liquid(new JSONArray().put(card("tphcategory_detail_head", head)), extra);
                }
            }
        }
        throw new ApiError("CATEGORY_NOT_FOUND", "类目不存在: " + categoryId);
    }

    private static JSONObject card(String component, JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("componentName", component);
        }
        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");
        card.put("componentInfo", new JSONArray().put(new JSONObject().put("name", component).put("version", "1").put("type", "DinamicX")));
        card.put("items", items);
        return card;
    }

    private static JSONObject liquid(JSONArray data, JSONObject extra) throws JSONException {
        JSONObject page = new JSONObject();
        page.put("data", data);
        page.put("plugin", new JSONArray());
        page.put("extra", extra);
        return page;
    }
}
