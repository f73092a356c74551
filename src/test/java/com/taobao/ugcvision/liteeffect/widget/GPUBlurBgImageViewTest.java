package com.taobao.ugcvision.liteeffect.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tb.ImageMedia;
import tb.Texture;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GPUBlurBgImageViewTest {

    /** A picture of the given size whose frames have not arrived yet. */
    private static ImageMedia picture(int width, int height) {
        return new ImageMedia(width, height) {
            @Override
            public Texture getTexture() {
                return null;
            }

            @Override
            public boolean isReady() {
                return false;
            }
        };
    }

    @Test
    public void aNewPictureReplacesTheLayersOfTheOldOne() {
        GPUBlurBgImageView view = new GPUBlurBgImageView(1080, 1080, 0.5f);
        // a wide picture in a square view: blurred background, mask and content
        view.setImageMedia(picture(1280, 720));
        assertEquals(3, view.getChildCount());
        // a square one fills the view: its content alone
        view.setImageMedia(picture(720, 720));
        assertEquals(1, view.getChildCount());
    }
}
