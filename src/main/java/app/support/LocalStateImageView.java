/*
 * State image for the unselected side, which StateLoader.setState picks when selected is false;
 * subclasses supply fetchData.
 */
package app.support;

import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;

public abstract class LocalStateImageView extends AbstractStateImageView {


    /**
     * Draws from layout.selectedText, with layout.width as the resource fallback.
     */
    public LocalStateImageView(TwoStatusAnimationImageView imageView) {
        super(imageView);
    }

    @Override
    public void loadData() {
        // Fetching needs both state and layout; without them loadData silently does nothing.
        if (state != null && layout != null) {
            fetchData(state);
        }
    }

    @Override
    public void showImage() {
        loadImage(layout.width, layout.selectedText);
    }
}
