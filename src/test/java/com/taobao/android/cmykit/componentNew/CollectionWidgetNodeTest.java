/*
 * Renders a CollectionWidgetNode in a Robolectric activity and checks which kit icon it shows with
 * no icon urls set, through the drawable resource id of the button's first child ImageView.
 */
package com.taobao.android.cmykit.componentNew;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.cmykit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A card's collect button: with no icon urls it shows the kit's own icon for the post's state. */
@RunWith(RobolectricTestRunner.class)
public class CollectionWidgetNodeTest {

    private static int shownIcon(CollectionWidgetNode node) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup button = (ViewGroup) node.createAndRender(page);
        // Robolectric's shadow reports the resource id the drawable was created from, which is
        // compared with the kit's R.drawable ids.
        return shadowOf(((ImageView) button.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPostNotCollectedShowsTheNormalIcon() {
        assertEquals(R.drawable.view_action_icon_favorite, shownIcon(new CollectionWidgetNode()));
    }

    @Test
    public void aCollectedPostShowsTheSelectedIcon() {
        CollectionWidgetNode node = new CollectionWidgetNode();
        // The attribute is set before createAndRender, because shownIcon reads the icon from the
        // freshly rendered view.
        node.onSetIntAttribute(CollectionWidgetNode.DXTPCLGCOLLECTIONWIDGETNODE_CISSELECTED, CollectionWidgetNode.DXTPCLGCOLLECTION_CISSELECTED_FALSE);
        assertEquals(R.drawable.view_action_icon_favorite_selected, shownIcon(node));
    }
}
