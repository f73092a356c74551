package tb;

/**
 * The photo editor hub's toolset when no customizer gives one: the page overlays (paster, tag,
 * graffiti, mosaic) and the bottom buttons filter, sticker, edit, goods and tags.
 */
public class DefaultConfig {

    public static String getDefaultJson() {
        return "{\"groups\":["
                + overlay("PasterOverlay", "Paster")
                + "," + overlay("TagOverlay", "Tag")
                + "," + overlay("GraffitiOverlay", "Graffiti")
                + "," + overlay("MosaicOverlay", "Mosaic")
                + "," + tool("滤镜", "Filter", "filter")
                + "," + tool("贴纸", "Paster", "paster")
                + "," + tool("编辑", "Edit", "edit")
                + "," + tool("商品", "Tag", "goods")
                + "," + tool("标签", "Tag", "tags")
                + "]}";
    }

    private static String overlay(String id, String module) {
        return "{\"id\":\"" + id + "\",\"type\":\"Overlay\",\"moduleName\":\"" + module
                + "\",\"category\":\"overlay\"}";
    }

    private static String tool(String id, String module, String icon) {
        return "{\"id\":\"" + id + "\",\"type\":\"Panel\",\"moduleName\":\"" + module + "\",\"name\":\"" + id
                + "\",\"icon\":\"@resid:icon_edittool_image_" + icon + "\",\"category\":\"bottomToolSet\"}";
    }
}
