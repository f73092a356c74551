package app.support;

import java.util.Map;

/**
 * Maps the detail page's component types that its own holders draw to the holders' keys.
 */
public class DetailComponentTypeMapping {

    /** Type of the main picture gallery, drawn by the holder registered as "picGallery$picGallery". */
    public static final String TYPE_PIC_GALLERY = "picGallery";

    public static void a(Map<String, String> typeMapping) {
        typeMapping.put(TYPE_PIC_GALLERY, TYPE_PIC_GALLERY + "$" + TYPE_PIC_GALLERY);
    }
}
