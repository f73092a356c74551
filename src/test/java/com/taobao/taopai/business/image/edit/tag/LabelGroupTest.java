/*
 * Checks that clearing a LabelGroup bound to a TagManager removes every label view, and that the
 * manager then reports no tags. Each tag added through the manager reaches the group through the
 * sync listener.
 */
package com.taobao.taopai.business.image.edit.tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LabelGroupTest {

    @Test
    public void clearingRemovesEveryLabelAndItsTag() {
        // The picture's label group shows its tags, wired as the tag overlay wires them.
        LabelGroup group = new LabelGroup(RuntimeEnvironment.getApplication());
        TagManager tags = new TagManager();
        // The listener is an inner instance bound to this group and is set before any tag is
        // added, so each addTag creates a label there.
        tags.setSyncListener(group.new TagSyncListener());
        group.setTagManager(tags);
        for (String name : new String[]{"沙发", "茶几", "落地灯"}) {
            Tag tag = new Tag();
            tag.setTagName(name);
            // Adding three tags gives three child views.
            tags.addTag("", tag);
        }
        assertEquals(3, group.getChildCount());

        group.clearLabel();

        assertEquals(0, group.getChildCount());
        assertNull(tags.toJsonArray());
    }
}
