/*
 * Sets an ImageView's scale type from a cell's image settings when the cell's view is bound, and
 * clears a per-view tag when it is unbound. Method a reads the image url and a "bgScaleType" style
 * value from the CellData. It picks CENTER_CROP for ".gif" urls, the mapped type for a known style
 * name, and FIT_XY otherwise. Method b resets the tag so the next bind of that view is not
 * skipped. Both methods do nothing unless the plugin was built with a non-null listener.
 */
package app.support;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ImageScaleTypePlugin extends com.tmall.wireless.tangram3.support.b {

    public volatile static transient IpChange $ipChange;


    private ItemListener container;

    public static final String SCALE_TYPE_FITXY = "fitXY";
    public static final String SCALE_TYPE_CENTER_INSIDE = "centerInside";
    public static final String SCALE_TYPE_CENTER_CROP = "centerCrop";
    public static final String SCALE_TYPE_FITSTART = "fitStart";
    /**
     * Maps a style string to its ImageView constant. Keys are case-sensitive, so "fitxy" is not
     * found and falls back to FIT_XY.
     */
    private static final Map<String, ImageView.ScaleType> scaleTypes = MapBuilder.of(
            SCALE_TYPE_FITXY, ImageView.ScaleType.FIT_XY,
            SCALE_TYPE_CENTER_INSIDE, ImageView.ScaleType.CENTER_INSIDE,
            SCALE_TYPE_CENTER_CROP, ImageView.ScaleType.CENTER_CROP,
            SCALE_TYPE_FITSTART, ImageView.ScaleType.FIT_START);

    public ImageScaleTypePlugin(ItemListener container) {
        this.container = container;
    }

    @Override
    public void a(View view, CellData data) {

        IpChange ipChange = $ipChange;
        // When a replacement implementation is installed in $ipChange, the call and its arguments
        // go to it and the body below is skipped. Every method in this class opens with the same
        // guard.
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.(Landroid/view/View;Ltb/fol;)V", new Object[]{this, view, data});
            return;
        }
        // Views that are not ImageViews are ignored, since only ImageView has a scale type.
        if (container != null && view instanceof ImageView) {
            if (data != null && data.i != null && !TextUtils.isEmpty(data.i.c)) {
                // Only update when the view is not already tagged with this image url.
                if (view.getTag(R.id.app_tag_image_scale_type) == null || !view.getTag(R.id.app_tag_image_scale_type).equals(data.i.c)) {
                    // A url ending in ".gif" always gets CENTER_CROP, whatever bgScaleType says.
                    // The check is case-sensitive, so ".GIF" takes the style path instead.
                    if (data.i.c.endsWith(".gif")) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        String bgScaleType = data.i.e.getString("bgScaleType");
                        // An unknown style such as "center" fails containsKey and falls to FIT_XY.
                        if (scaleTypes.containsKey(bgScaleType)) {
                            ((ImageView) view).setScaleType(scaleTypes.get(bgScaleType));
                        } else {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void b(View view, CellData data) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.(Landroid/view/View;Ltb/fol;)V", new Object[]{this, view, data});
            return;
        }
        if (container != null) {
            if (view != null) {
                // Clearing the tag lets the next call to a on this view apply the scale type
                // again, even for the same url.
                view.setTag(R.id.app_tag_image_scale_type, null);
            }
        }
    }

    public static Object ipc$super(ImageScaleTypePlugin plugin, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        // No signature is handled here, so any name reaching this method throws with that name and
        // its hash code.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/ddj"));
    }
}
