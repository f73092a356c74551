// Stand-in for the image-search SDK's latest-photo bubble (com.etao.imagesearch.component.preview.PreviewManager):
// where the bubble opens from its anchor.
package com.etao.imagesearch.component.preview;

public class PreviewManager {

    public enum Direction {
        up, down
    }
}
