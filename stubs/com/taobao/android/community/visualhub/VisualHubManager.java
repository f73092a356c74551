// Stand-in for the community visual spec kit: holds the visual specification and its page mappings (JSON texts).
package com.taobao.android.community.visualhub;

import java.util.ArrayList;
import java.util.List;

public class VisualHubManager {

    private static final VisualHubManager INSTANCE = new VisualHubManager();

    private String specification;
    private final List<String> mappings = new ArrayList<>();

    public static VisualHubManager getInstance() {
        return INSTANCE;
    }

    public void init(String specification, List<String> mappings) {
        this.specification = specification;
        this.mappings.clear();
        if (mappings != null) {
            this.mappings.addAll(mappings);
        }
    }
}
