/*
 * Checks that the tag panel's edit field does not gain extra text watchers when the same fragment
 * instance is removed and added again. The watcher count after the first add is the baseline that
 * must still hold after the re-add.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagPanelFragmentTest {

    @Test
    public void theTagFieldKeepsOneTextWatcherWhenThePanelOpensAgain() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        TagPanelFragment panel = new TagPanelFragment();
        manager.beginTransaction().add(panel, "Tag").commitNow();
        EditText field = (EditText) panel.getView().findViewById(R.id.editText);
        // Counted through the Robolectric shadow, since EditText itself exposes no count of its
        // watchers.
        int watchers = shadowOf(field).getWatchers().size();

        manager.beginTransaction().remove(panel).commitNow();
        // commitNow runs the remove and then the add at once, so the count can be compared on the
        // next line.
        manager.beginTransaction().add(panel, "Tag").commitNow();

        assertEquals(watchers, shadowOf(field).getWatchers().size());
    }
}
