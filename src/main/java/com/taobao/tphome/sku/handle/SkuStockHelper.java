/*
 * Keeps the per-value flags that a SKU selector reads, working on fastjson objects held in plain
 * maps. propMap maps a property key to an object with a "name" and a "values" array whose entries
 * carry a "vid". skuMap maps an SKU key to an object with "isOutOfStock", "inventory" and, for
 * findMatchingSkus, "propPath". A property value is identified by the string "propKey:vid", and an
 * SKU matches it when its path string contains that pair. The update methods write "0"/"1" stock
 * flags, and "-1"/"0" select states, into the value objects in place, so callers see the changes
 * through their own references.
 */
package com.taobao.tphome.sku.handle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Stock & selection helper for SKU module.
 *
 */
public class SkuStockHelper {
    /**
     * When non-null, each method returns the result of ipc$dispatch, or simply returns for void
     * methods, instead of running its body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns true when every key in selections maps to a non-empty value. Otherwise it shows a
     * toast built from the "name" of the first empty key's entry in props and returns false. Which
     * key counts as first follows HashMap iteration order, and an empty selections map counts as
     * fully selected.
     */
    public static boolean checkAllSelected(@Nullable Context context, HashMap<String, String> selections, HashMap<String, JSONObject> props) {
        String missingKey;
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/util/HashMap;Ljava/util/HashMap;)Z", new Object[]{context, selections, props})).booleanValue();
        }
        // Find the first property that has no selected value yet
        Iterator<String> it = selections.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                missingKey = "";
                break;
            }
            missingKey = it.next();
            if (TextUtils.isEmpty(selections.get(missingKey))) {
                break;
            }
        }
        // An empty missingKey means the loop finished without finding a gap. A key that is itself
        // the empty string is treated the same way, even when its value is empty.
        if (TextUtils.isEmpty(missingKey)) {
            return true;
        }
        // props must hold an entry for missingKey, because its "name" is read without a null
        // check.
        Toast.makeText(context, String.format("请选择%s", props.get(missingKey).getString("name")), 0).show();
        return false;
    }

    /**
     * Copies the chosen SKU's fields into target under fixed keys, overwriting earlier values.
     * quantity is stored as an Integer, while every other field is stored as the string passed in.
     */
    public static void fillSkuInfo(JSONObject target, String skuId, String partMatchSkuId, String price, String originalPrice, String inventory, String skuDescription, String pvids, int quantity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{target, skuId, partMatchSkuId, price, originalPrice, inventory, skuDescription, pvids, Integer.valueOf(quantity)});
            return;
        }
        target.put("skuId", skuId);
        target.put("part_match_skuId", partMatchSkuId);
        target.put("price", price);
        target.put("originalPrice", originalPrice);
        // inventory and quantity are optional. An empty inventory, or a quantity of 0 or less,
        // leaves any entry already in target untouched, so quantity 0 keeps the previous
        // "quantity".
        if (!TextUtils.isEmpty(inventory)) {
            target.put("inventory", inventory);
        }
        if (quantity > 0) {
            target.put("quantity", Integer.valueOf(quantity));
        }
        target.put("skuDescription", skuDescription);
        target.put("pvids", pvids);
    }

    /**
     * For each value of each listed property, resets "isOutOfStock" to "0" and then lets an SKU
     * whose path in skuPropPaths contains "propKey:vid" decide. That SKU sets the flag to "1" if
     * it is flagged "1" or has no positive inventory. A value found in no path stays "0". Every
     * key in skuKeys needs an entry in skuPropPaths, and every matching key needs one in skuMap.
     */
    public static void updateOutOfStock(ArrayList<String> propKeys, Set<String> skuKeys, HashMap<String, String> skuPropPaths, HashMap<String, JSONObject> skuMap, HashMap<String, JSONObject> propMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;Ljava/util/Set;Ljava/util/HashMap;Ljava/util/HashMap;Ljava/util/HashMap;)V", new Object[]{propKeys, skuKeys, skuPropPaths, skuMap, propMap});
            return;
        }
        Iterator<String> it = propKeys.iterator();
        while (it.hasNext()) {
            String propKey = it.next();
            // Empty keys and keys missing from propMap get null here and are skipped.
            JSONObject prop = getProp(propMap, propKey);
            if (prop != null) {
                JSONArray values = prop.getJSONArray("values");
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    JSONObject value = values.getJSONObject(i);
                    value.put("isOutOfStock", "0");
                    StringBuilder sb = new StringBuilder(propKey);
                    sb.append(":");
                    sb.append(value.getString("vid"));
                    // Only the first SKU whose path contains this value decides its stock state
                    Iterator<String> skuIt = skuKeys.iterator();
                    while (skuIt.hasNext()) {
                        String skuKey = skuIt.next();
                        if (!skuPropPaths.get(skuKey).contains(sb.toString())) {
                            continue;
                        }
                        JSONObject sku = skuMap.get(skuKey);
                        if ("1".equals(sku.getString("isOutOfStock"))) {
                            value.put("isOutOfStock", "1");
                        } else {
                            // A missing inventory counts as out of stock, as does 0 or a negative
                            // count. An inventory of 3 leaves the value at "0".
                            Integer integer = sku.getInteger("inventory");
                            if (integer == null || integer.intValue() <= 0) {
                                value.put("isOutOfStock", "1");
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks the values the same way as updateOutOfStock, and also resets each value's
     * "selectState" to "-1", raising it to "0" when some SKU path contains the value. It appends
     * each found property's name plus a space to nameBuilder, so properties named X and Y add "X Y
     * ".
     */
    public static void updateSelectStates(ArrayList<String> propKeys, StringBuilder nameBuilder, Set<String> skuKeys, HashMap<String, String> skuPropPaths, HashMap<String, JSONObject> skuMap, HashMap<String, JSONObject> propMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;Ljava/lang/StringBuilder;Ljava/util/Set;Ljava/util/HashMap;Ljava/util/HashMap;Ljava/util/HashMap;)V", new Object[]{propKeys, nameBuilder, skuKeys, skuPropPaths, skuMap, propMap});
            return;
        }
        Iterator<String> it = propKeys.iterator();
        while (it.hasNext()) {
            String propKey = it.next();
            JSONObject prop = getProp(propMap, propKey);
            if (prop != null) {
                nameBuilder.append(prop.getString("name"));
                nameBuilder.append(" ");
                JSONArray values = prop.getJSONArray("values");
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    JSONObject value = values.getJSONObject(i);
                    value.put("selectState", "-1");
                    value.put("isOutOfStock", "0");
                    StringBuilder sb2 = new StringBuilder(propKey);
                    sb2.append(":");
                    sb2.append(value.getString("vid"));
                    // The first containing SKU both marks the value selectable and decides its
                    // stock flag. Later SKUs in skuKeys are never looked at.
                    Iterator<String> skuIt = skuKeys.iterator();
                    while (skuIt.hasNext()) {
                        String skuKey = skuIt.next();
                        if (!skuPropPaths.get(skuKey).contains(sb2.toString())) {
                            continue;
                        }
                        value.put("selectState", "0");
                        JSONObject sku = skuMap.get(skuKey);
                        if ("1".equals(sku.getString("isOutOfStock"))) {
                            value.put("isOutOfStock", "1");
                        } else {
                            Integer integer = sku.getInteger("inventory");
                            if (integer == null || integer.intValue() <= 0) {
                                value.put("isOutOfStock", "1");
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * For every property, judges each value against the current selection in the other properties.
     * The candidate SKUs are those whose propPath contains this value's pair and the selected pair
     * of every other property, as found by findMatchingSkus. An empty propMap does nothing.
     */
    public static void updateStockBySelection(HashMap<String, JSONObject> propMap, HashMap<String, JSONObject> skuMap, HashMap<String, String> selected) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/HashMap;Ljava/util/HashMap;Ljava/util/HashMap;)V", new Object[]{propMap, skuMap, selected});
        } else if (!propMap.isEmpty()) {
            for (String propKey : propMap.keySet()) {
                if (!TextUtils.isEmpty(propKey)) {
                    // Selected "pid:vid" pairs of all other properties
                    ArrayList<String> otherPairs = new ArrayList<>();
                    // The property's own selection is left out so that its alternative values can
                    // still be judged. With selected {color: c1, size: s2}, the size values are
                    // matched against "color:c1" only.
                    for (String otherKey : selected.keySet()) {
                        if (!TextUtils.isEmpty(otherKey) && !propKey.equals(otherKey)) {
                            String selectedValue = selected.get(otherKey);
                            StringBuilder sb = new StringBuilder();
                            sb.append(otherKey);
                            sb.append(":");
                            sb.append(selectedValue);
                            otherPairs.add(sb.toString());
                        }
                    }
                    JSONArray values = propMap.get(propKey).getJSONArray("values");
                    // A property without a values array gets zero iterations instead of failing.
                    int size = values != null ? values.size() : 0;
                    for (int i = 0; i < size; i++) {
                        JSONObject value = values.getJSONObject(i);
                        String vid = value.getString("vid");
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(propKey);
                        sb2.append(":");
                        sb2.append(vid);
                        ArrayList<String> matchingSkus = findMatchingSkus(skuMap, otherPairs, sb2.toString());
                        // The flag is only reset here, so a value with no candidate SKU keeps
                        // whatever "isOutOfStock" it already had.
                        if (!matchingSkus.isEmpty()) {
                            value.put("isOutOfStock", "0");
                            // Unlike the two walks above, every candidate is checked. The first
                            // one flagged "1", or the first with no positive inventory, marks the
                            // value "1" and ends the loop.
                            for (String skuKey : matchingSkus) {
                                JSONObject sku = skuMap.get(skuKey);
                                if ("1".equals(sku.getString("isOutOfStock"))) {
                                    value.put("isOutOfStock", "1");
                                    break;
                                }
                                Integer integer = sku.getInteger("inventory");
                                if (integer != null && integer.intValue() > 0) {
                                    continue;
                                }
                                value.put("isOutOfStock", "1");
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the SKU keys whose propPath contains the given pair and every pair in the list.
     */
    public static ArrayList<String> findMatchingSkus(HashMap<String, JSONObject> skuMap, ArrayList<String> requiredPairs, String pair) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayList) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;Ljava/util/ArrayList;Ljava/lang/String;)Ljava/util/ArrayList;", new Object[]{skuMap, requiredPairs, pair});
        }
        // Empty SKU keys and SKUs with an empty propPath are never returned. With an empty
        // requiredPairs list, only the pair itself has to match, and the result follows skuMap's
        // iteration order.
        ArrayList<String> result = new ArrayList<>();
        for (String skuKey : skuMap.keySet()) {
            if (!TextUtils.isEmpty(skuKey)) {
                String propPath = skuMap.get(skuKey).getString("propPath");
                if (!TextUtils.isEmpty(propPath) && propPath.contains(pair)) {
                    // mismatch flips at the first required pair absent from the path. A path
                    // containing "1:a" and "2:b" matches pair "1:a" with required ["2:b"], but is
                    // rejected with required ["2:c"].
                    boolean mismatch = false;
                    Iterator<String> it = requiredPairs.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (!propPath.contains(it.next())) {
                            mismatch = true;
                            break;
                        }
                    }
                    if (!mismatch) {
                        result.add(skuKey);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty key without consulting the map. An absent key also yields null,
     * and callers treat both the same way by skipping the property.
     */
    public static JSONObject getProp(HashMap<String, JSONObject> propMap, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{propMap, key});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return propMap.get(key);
        }
    }
}
