/*
 * Plain data holders for panel options and selections; every map starts empty rather than null,
 * and selectable defaults to true.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

public class PanelModels {
    public static class MappingOption {
        public String value;

        public String key;

        public int type;

        public Map<String, String> extras = new HashMap<>();
    }

    public static class SelectionData {
        public int count;
        public String title;
        public int position;
        public boolean selectable = true;
        public Map<String, Integer> selectedValues = new HashMap<>();
        public Map<String, String> labels = new HashMap<>();
    }
}
