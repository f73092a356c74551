package app.support;

import java.util.List;

/**
 * The description request's answer: the AB test parameter and the Weex page that shows the
 * description.
 */
public class DescResult {
    public String abTestParam;
    public WeexInfo weexInfo;
    /** The description's modules, top first. */
    public List<ComponentViewModel> components;
    /** Whether the description has a dynamic part, asked for after the static one. */
    public boolean needDynamicData;

    public boolean needsDynamicData() {
        return needDynamicData;
    }

    /**
     * The description's Weex page: its url, and its priority ("1" when it is to be shown).
     */
    public static class WeexInfo {
        public String url;
        public String priority;
    }
}
