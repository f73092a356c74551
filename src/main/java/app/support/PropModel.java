package app.support;

import java.util.HashSet;
import java.util.Set;

/**
 * The property values chosen on the detail page. Values left out of the available set (sold out)
 * can't be chosen; an unset available set lets every value be chosen.
 */
public class PropModel {
    public Set<String> availableValueIds;
    public final Set<String> selectedValueIds = new HashSet<>();

    /** Chooses or lets go a value; false when the value to choose is sold out. */
    public boolean changePropValueId(String propValueId, boolean selected) {
        if (!selected) {
            selectedValueIds.remove(propValueId);
            return true;
        }
        if (availableValueIds != null && !availableValueIds.contains(propValueId)) {
            return false;
        }
        selectedValueIds.add(propValueId);
        return true;
    }
}
