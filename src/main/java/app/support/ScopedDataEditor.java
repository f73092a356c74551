/*
 * Edits a JSON tree at dotted paths such as "a.b[2].c". The constructor reads scope, editPosition
 * and bizPositions from an edit-info object and keeps replaceData as the value to write. apply
 * first writes that value at editPosition. If a processor is set, apply then reads each
 * bizPositions path, hands the values to the processor, and writes any non-null result at
 * editPosition over the first write. accessPath does both reading and writing by walking the path
 * one segment at a time.
 */
package app.support;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ScopedDataEditor {
    public static final String ALL_SCOPE = "all";
    public static final String PART_SCOPE = "part";
    String scope;
    String editPosition;
    JSONArray bizPositions;
    Object data;
    ListProcessor processor;

    public interface ListProcessor {
        Object process(ArrayList<Object> inputList);
    }

    public ScopedDataEditor(JSONObject editInfoItem, Object replaceData) {
        // With null edit info every field stays null; apply then writes nothing, since accessPath
        // returns at once on a null path.
        if (editInfoItem == null) return;
        this.scope = editInfoItem.getString("scope");
        this.editPosition = editInfoItem.getString("editPosition");
        this.bizPositions = editInfoItem.getJSONArray("bizPositions");
        this.data = replaceData;
    }

    /**
     * Only an exact, case-sensitive "all" counts.
     */
    public boolean isAllScope() {
        if (scope != null) {
            if (scope.equals(ALL_SCOPE)) {
                return true;
            }
        }
        return false;
    }

    public void apply(JSONObject userData) {
        accessPath(userData, editPosition, 1, data);

        if (processor == null ) {
            return;
        }
        ArrayList<Object> list = new ArrayList<>();
        if (bizPositions != null) {
            for (int i=0; i< bizPositions.size(); i++) {
                String originPosition = bizPositions.getString(i);
                // Unreadable paths add null, so the list holds one value per bizPositions entry,
                // in order; null bizPositions passes an empty list.
                Object ret = accessPath(userData, originPosition, 0, null);
                list.add(ret);
            }
        }

        Object result = processor.process(list);
        // A null result keeps the value written in the first step.
        if (result != null) {
            accessPath(userData, editPosition, 1, result);
        }
    }

    // Splits "key[index]" into {index, key}; returns null when the segment has no index
    private String[] parseArrayIndex(String item) {
        int start;
        int end;
        // A non-empty key must come before '[' and ']' must be the last character. "list[3]" gives
        // {"3","list"}, while "[3]", "list[3]x" and "list" give null. A non-numeric index such as
        // "list[a]" makes parseInt throw NumberFormatException, which is not caught here.
        if (item == null || (start = item.indexOf("[")) <= 0 || (end = item.indexOf("]")) <= 0
                || end <= start || end + 1 != item.length()) {
            return null;
        }

        int index;
        String key;
        index = Integer.parseInt(item.substring(start + 1, end));
        key = item.substring(0, start);

        return new String[] {String.valueOf(index), key};
    }

    // type 0 reads the value at the dotted path, any other type writes set there
    private Object accessPath(JSONObject obj, String path, int type, Object set) {
        // A write of null is refused: any non-zero type with a null set returns at once.
        if (obj == null || path == null || (type != 0 && set == null)) return null;
        String[] list = path.split("\\.");
        if (list == null) return null;

        Object result = obj;
        for (int i=0; i< list.length; i++) {
            String item = list[i];
            String[] indices = parseArrayIndex(item);

            // Reading "items[1].name" from {"items":[{},{"name":"x"}]}: items[1] is not the last
            // segment, so result becomes element 1; name is last and returns "x".
            if (indices != null) {
                if (result instanceof JSONObject) {
                    Object data = ((JSONObject) result).get(indices[1]);
                    if (data instanceof JSONArray) {
                        if (i + 1 == list.length) {
                            if (type == 0) {
                                // An index past the end falls through and the read returns null.
                                if (((JSONArray) data).size() > Integer.valueOf(indices[0])) {
                                    return ((JSONArray) data).get(Integer.valueOf(indices[0]));
                                }
                            } else {
                                // Writing at an existing index replaces that element, at index
                                // equal to size it appends, and past that it writes nothing: with
                                // size 3, index 2 replaces, 3 appends and 5 is ignored.
                                if (((JSONArray) data).size() > Integer.valueOf(indices[0])) {
                                    ((JSONArray) data).remove(Integer.valueOf(indices[0]).intValue());
                                    ((JSONArray) data).add(Integer.valueOf(indices[0]), set);
                                } else if (((JSONArray) data).size() == Integer.valueOf(indices[0])) {
                                    ((JSONArray) data).add(Integer.valueOf(indices[0]), set);
                                }
                            }
                        } else {
                            if (((JSONArray) data).size() > Integer.valueOf(indices[0])) {
                                result = ((JSONArray) data).get(Integer.valueOf(indices[0]));
                            } else {
                                Log.e("TBCommunity", item + "对应数组越界");
                                result = null;
                            }
                        }
                    } else {
                        Log.e("TBCommunity", item + "对应数组不存在或数组越界");
                        // Later segments then see a null result and only log.
                        result = null;
                    }
                } else {
                    // Once result is not a JSONObject it never changes again, so every later
                    // segment logs too: reads return null and writes do nothing.
                    Log.e("TBCommunity", "数据类型不正确，期望：JSONObject，实际：" + (result == null ? null : result.getClass()));
                }
            } else {
                if (result instanceof JSONObject) {
                    if (i + 1 == list.length) {
                        if (type == 0) {
                            return ((JSONObject) result).get(item);
                        } else {
                            ((JSONObject) result).put(item, set);
                        }
                    } else {
                        // Missing intermediate keys are not created; a write through them is
                        // dropped.
                        result = ((JSONObject) result).get(item);
                    }
                } else {
                    Log.e("TBCommunity", "数据类型不正确，期望：JSONObject，实际：" + (result == null ? null : result.getClass()));
                }
            }
        }
        // Writes also end here, so a write returns null whether or not it happened.
        return null;
    }
}
