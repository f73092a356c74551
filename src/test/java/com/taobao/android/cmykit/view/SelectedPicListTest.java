/*
 * Builds a SelectedPicList through its two-argument constructor, adds one picked picture with a
 * file path, and checks that the panel reports exactly one selected image.
 */
package com.taobao.android.cmykit.view;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The row of picked pictures. */
@RunWith(RobolectricTestRunner.class)
public class SelectedPicListTest {

    @Test
    public void aPanelInflatedFromLayoutShowsTheImagesAddedToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast to AttributeSet picks the (Context, AttributeSet) overload, the constructor
        // used when a view is inflated from layout.
        SelectedPicList panel = new SelectedPicList(activity, (AttributeSet) null);
        PostPicInfo picture = new PostPicInfo();
        picture.setPicPath("/sdcard/DCIM/sofa.jpg");
        panel.addImages(Collections.singletonList(picture));
        assertEquals(1, panel.getSelectedImgs().size());
    }
}
