/*
 * Adapts the base container parser to JSON whose key names come from an optional ContainerConfig.
 * parseCell copies "layoutInfo" into "style" and then delegates. parseCellData fills a container's
 * identify, header, items and footer. bindCell copies ids, type, position and style from a JSON
 * object onto a cell. parseComponents builds a component map and registers every entry with
 * ComponentRegistry. getContainerType maps short type names to container types. When config is
 * null, the item, cell-id, component and type lookups fall back to default key names or to the
 * superclass.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerParser extends BaseContainerParser {
    public static transient volatile IpChange $ipChange;

    /**
     * Optional. When null, parseCellData reads "items", parseComponents reads "componentInfo", and
     * getContainerType and getCellId use the superclass versions.
     */
    private ContainerConfig config;
    private CardCallback cellFactory;

    public ContainerParser(final ContainerConfig config, final CardCallback cellFactory) {
        this.config = config;
        this.cellFactory = cellFactory;
    }

    @Override
    @NonNull
    public List<CellData> parseCells(@Nullable final JSONArray array,
                                     @NonNull final ParseContext parseContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List<CellData>) $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;Ltb/foe;)Ljava/util/List;", new Object[]{this, array, parseContext});
        }
        // Without a forward, this passes straight to the superclass with no change.
        return super.parseCells(array, parseContext);
    }

    @Override
    @NonNull
    public CellData parseCell(@Nullable final JSONObject jsonObject,
                              @NonNull final ParseContext parseContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (CellData) $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Ltb/foe;)Ltb/fol;", new Object[]{this, jsonObject, parseContext});
        }
        // add style
        if (jsonObject != null && jsonObject.containsKey("layoutInfo")) {
            // Changes the input object in place. Any existing "style" is overwritten by the
            // layoutInfo object, and the superclass and bindCell then read the layout from
            // "style".
            jsonObject.put("style", jsonObject.getJSONObject("layoutInfo"));
        }
        return super.parseCell(jsonObject, parseContext);
    }

    @Override
    public void bindCell(final BaseCell cell, final JSONObject object) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, cell, object});
            return;
        }
        // A null object leaves the cell holding only a new empty JSONObject in cell.l. No id,
        // type, position or style is set.
        if (object != null) {
            cell.l = object;
            cell.e = object.getString("cellId");
            // cellId is preferred, and "id" is used only when cellId is missing or empty. For
            // example {"cellId":"","id":"a1"} gives "a1". If neither key holds a value, cell.e
            // keeps whatever cellId returned.
            if (TextUtils.isEmpty(cell.e) && object.containsKey("id")) {
                cell.e = object.getString("id");
            }
            // Read through getCellId, so it uses the configured key. That key can differ from the
            // literal "cellId" used for cell.e.
            cell.b = getCellId(object);
            cell.i = object.getString("typeKey");
            String reuseId = object.getString("reuseId");
            // A non-empty reuseId replaces typeKey. For example typeKey "banner" with reuseId
            // "bannerB" leaves cell.i as "bannerB".
            if (!TextUtils.isEmpty(reuseId)) {
                cell.i = reuseId;
            }

            // Only an Integer value is taken. A string such as "3" leaves cell.g as it was.
            if (object.get("position") instanceof Integer) {
                Integer position = object.getInteger("position");
                cell.g = position == null ? -1 : position;
            }

            JSONObject style = object.getJSONObject("style");
            // Every bind parses the style into a new CellStyle, even when the "style" key is
            // absent.
            cell.h = this.parseStyle(new CellStyle(), style);
        } else {
            cell.l = new JSONObject();
        }
    }

    @Override
    public void parseCellData(final CellData cellData,
                              final JSONObject jsonObject,
                              final ParseContext parseContext,
                              final Map<String, ComponentInfo> componentMap) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ltb/fol;Lcom/alibaba/fastjson/JSONObject;Ltb/foe;Ljava/util/Map;)V", new Object[]{this, cellData, jsonObject, parseContext, componentMap});
            return;
        }
        // Falls back to an empty identifier when the key is missing, so cellData.identify is
        // non-null after this point.
        cellData.identify = jsonObject.getString("identify");
        if (cellData.identify == null) {
            cellData.identify = "";
        }
        // header
        this.setHeaderCell(this.parseSingleCell(jsonObject.getJSONObject("header"), cellData, parseContext, componentMap), cellData);

        // items
        JSONArray itemsArray = jsonObject.getJSONArray(config != null ? config.getItemsKey() : "items");
        // The key comes from config, otherwise "items". A missing array means no item cells, but
        // the header and footer are still parsed.
        if (itemsArray != null) {
            final int size = itemsArray.size();
            for (int i = 0; i < size; ++i) {
                final Object o = itemsArray.get(i);
                // Entries that are not JSON objects are dropped, and so are objects with no value
                // under the cell-id key. For example, in ["x", {}] both entries are skipped.
                if (o instanceof JSONObject) {
                    final JSONObject unknownObject = itemsArray.getJSONObject(i);
                    final String cellId = getCellId(unknownObject);
                    if (!TextUtils.isEmpty(cellId)) {
                        // Items are parsed with cellData.parseContext, while the header and footer
                        // use the parseContext argument. The return value is not kept here; the
                        // header and footer results go to setHeaderCell and setFooterCell.
                        this.parseSingleCell(unknownObject, cellData, cellData.parseContext, componentMap);
                    }
                }
            }
        }
        // footer
        this.setFooterCell(this.parseSingleCell(jsonObject.getJSONObject("footer"), cellData, parseContext, componentMap), cellData);
    }

    @Override
    public Map<String, ComponentInfo> parseComponents(final JSONObject componentBlock) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map<String, ComponentInfo>) $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)Ljava/util/Map;", new Object[]{this, componentBlock});
        }
        // The key comes from config, otherwise "componentInfo".
        String componentKey;
        if (this.config == null) {
            componentKey = "componentInfo";
        } else {
            componentKey = config.getComponentInfoKey();
        }
        // Returns null, not an empty map, when the block is null, lacks the key, or holds null
        // under it.
        if (componentBlock != null && componentBlock.containsKey(componentKey)) {
            JSONArray jsonArray = componentBlock.getJSONArray(componentKey);
            if (jsonArray != null) {
                // Starts with a capacity of 128 so that large component lists resize less often.
                Map<String, ComponentInfo> componentMap = new HashMap<String, ComponentInfo>(128);
                for (int i = 0; i < jsonArray.size(); ++i) {
                    JSONObject candidate = jsonArray.getJSONObject(i);
                    ComponentInfo componentInfo;
                    if (this.config != null) {
                        // With a config, parseComponentInfo may reject an entry by returning null,
                        // and that entry is skipped. Without one, every entry is wrapped directly.
                        componentInfo = config.parseComponentInfo(candidate);
                        if (componentInfo == null) {
                            continue;
                        }
                    } else {
                        componentInfo = new ComponentInfo(candidate);
                    }
                    // A component with an empty name gets the fixed default name from the next
                    // line before it is stored.
                    if (TextUtils.isEmpty(componentInfo.getName())) {
                        componentInfo.setName("DinamicX");
                    }
                    // A later entry with the same key replaces the earlier one in the map. Each
                    // entry is also registered with the ComponentRegistry singleton, so parsing
                    // has a global side effect.
                    componentMap.put(componentInfo.getKey(), componentInfo);
                    ComponentRegistry.getInstance().register(componentInfo);
                }
                return componentMap;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getContainerType(final JSONObject containerBlock) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("b.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{this, containerBlock});
        }
        // containerBlock must be non-null on this path, because getString is called on it
        // directly.
        if (this.config != null) {
            String containerType = containerBlock.getString(config.getTypeKey());
            // A missing type becomes "" because switching on a null String throws. It then reaches
            // the default branch, which returns the original null. Known names are mapped, for
            // example "doubleColumn" to "container-twoColumn". Unknown names such as "grid" pass
            // through unchanged, and "pinBottom" maps to a bare type code.
            switch (containerType == null ? "" : containerType) {
                case "oneColumn":
                    return "container-oneColumn";
                case "doubleColumn":
                    return "container-twoColumn";
                case "threeColumn":
                    return "container-threeColumn";
                case "waterfall":
                    return "container-waterfall";
                case "sticky":
                    return "container-sticky";
                case "pinBottom":
                    return "8";
                default:
                    return containerType;
            }
        } else {
            return super.getContainerType(containerBlock);
        }
    }

    @Override
    public String getCellId(JSONObject jsonObject) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("c.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{this, jsonObject});
        }
        // Reads the configured key. jsonObject must be non-null.
        if (this.config != null) {
            return jsonObject.getString(config.getCellIdKey());
        }
        return super.getCellId(jsonObject);
    }

    /**
     * Gives an installed forward access to the superclass versions, which it cannot call directly.
     * The method name is matched by its hashCode and routed to the private super helpers. Any
     * other name throws InstantReloadException, with the name and hash in the message.
     */
    public static Object ipc$super(ContainerParser parser, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -194007321:
                return parser.superParseCell((JSONObject) args[0], (ParseContext) args[1]);
            case 798730243:
                return parser.superParseCells((JSONArray) args[0], (ParseContext) args[1]);
            case 1058852697:
                return parser.superGetContainerType((JSONObject) args[0]);
            case 1752245402:
                return parser.superGetCellId((JSONObject) args[0]);
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "tb/dcv"));
        }
    }

    @Override
    public boolean isSupported(final String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, type});
        }
        // Unless forwarded, no type is reported as supported.
        return false;
    }

    /**
     * Supplies the JSON key names and the per-entry parsers. ExposureTracker3 also depends on
     * parseClickParams for building tracking events.
     */
    public interface ContainerConfig {
        String getCellIdKey();

        String getComponentInfoKey();

        String getItemsKey();

        String getTypeKey();

        ComponentInfo parseComponentInfo(JSONObject componentInfoJson);

        ClickParams parseClickParams(JSONObject item);
    }

    // Lets patches reach the superclass implementations.
    private CellData superParseCell(JSONObject jsonObject, ParseContext parseContext) {
        return super.parseCell(jsonObject, parseContext);
    }

    private List<CellData> superParseCells(JSONArray array, ParseContext parseContext) {
        return super.parseCells(array, parseContext);
    }

    private String superGetContainerType(JSONObject containerBlock) {
        return super.getContainerType(containerBlock);
    }

    private String superGetCellId(JSONObject jsonObject) {
        return super.getCellId(jsonObject);
    }
}
