/*
 * Looks up service nodes and handles "key|value" strings. The three find methods scan a list in
 * order and return the first match, or null when the inputs are empty or nothing matches. The
 * string helpers split and build "key|value" text, using "0" when the value is missing, so
 * combineKeyValue output can be taken apart again by getKeyPart and getValuePart.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.ServiceNode;

import java.util.List;

public class ServiceUtils {

    public static ServiceNode.ServiceItem.SubItem findSubItem(String name, List<ServiceNode.ServiceItem.SubItem> subItems) {
        if (TextUtils.isEmpty(name) || subItems == null || subItems.isEmpty()) {
            return null;
        }

        for (ServiceNode.ServiceItem.SubItem subItem : subItems) {
            if (name.equals(subItem.name)) {
                return subItem;
            }
        }

        return null;
    }

    public static ServiceNode.Service findService(String serviceId, List<ServiceNode.Service> services) {
        if (EmptyUtils.isEmpty(services)) {
            return null;
        }

        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }

        for (ServiceNode.Service service : services) {
            if (serviceId.equals(service.serviceId)) {
                return service;
            }
        }

        return null;
    }

    public static ServiceNode.Service.Option findServiceOption(String optionMeta, ServiceNode.Service service) {
        if (service == null || EmptyUtils.isEmpty(service.options)) {
            return null;
        }

        for (ServiceNode.Service.Option option : service.options) {
            // Unlike the other lookups, an empty optionMeta is not rejected first; whether it
            // matches is left to EmptyUtils.isSameString.
            if (EmptyUtils.isSameString(option.optionId, optionMeta)) {
                return option;
            }
        }

        return null;
    }

    // Returns the part before '|' of a "key|value" string.
    public static String getKeyPart(String relation) {
        if (TextUtils.isEmpty(relation)) {
            return "";
        }

        int position = relation.indexOf("|");
        // Only the first '|' splits: "a|b|c" gives "a", and a string without '|' is returned
        // whole.
        return relation.substring(0, (position < 0) ? relation.length() : position);
    }

    // Returns the part after '|' of a "key|value" string, or "0" when there is none.
    public static String getValuePart(String relation) {
        final String ZERO = "0";

        if (TextUtils.isEmpty(relation)) {
            return ZERO;
        }

        int position = relation.indexOf("|");
        if (position < 0) {
            return ZERO;
        }

        // Everything after the first '|' is kept, so "a|b|c" gives "b|c", while "a|" leaves an
        // empty tail and yields "0".
        String result = relation.substring(position + 1);
        return TextUtils.isEmpty(result) ? ZERO : result;
    }

    public static String joinWithDash(List<String> parts) {
        if (EmptyUtils.isEmpty(parts)) {
            return "";
        }
        // TextJoiner drops empty entries, so ["1", "", "2"] becomes "1-2".
        return TextJoiner.join(parts, "-");
    }

    public static boolean isBothEmptyOrZero(String part1, String part2) {
        // Equal values return true here even when they are neither empty nor "0", for example
        // ("5", "5").
        if (EmptyUtils.isSameString(part1, part2)) {
            return true;
        }

        // Otherwise each side must be null, empty or "0": ("0", "") gives true, ("0", "7") gives
        // false.
        boolean allEmpty = true;
        if (!EmptyUtils.isSameString(part1, "0") && !TextUtils.isEmpty(part1)) {
            allEmpty = false;
        }

        if (!EmptyUtils.isSameString(part2, "0") && !TextUtils.isEmpty(part2)) {
            allEmpty = false;
        }

        return allEmpty;
    }

    public static String combineKeyValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (TextUtils.isEmpty(value)) {
            // A missing value is written as "0", the same default getValuePart returns, so ("a",
            // null) splits back into key "a" and value "0".
            return key + "|0";
        } else {
            return key + "|" + value;
        }
    }

}
