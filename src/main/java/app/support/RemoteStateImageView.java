/*
 * State image for the selected side, which StateLoader.setState picks when selected is true;
 * subclasses supply fetchData.
 */
package app.support;

import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;

public abstract class RemoteStateImageView extends AbstractStateImageView {

    /**
     * Draws from layout.text, with layout.height as the resource fallback.
     */
    public RemoteStateImageView(TwoStatusAnimationImageView imageView) {
        super(imageView);
    }

    @Override
    public void loadData() {
        // Without both state and layout, loadData does nothing.
        if (state != null && layout != null) {
            fetchData(state);
        }
    }

    @Override
    public void showImage() {
        loadImage(layout.height, layout.text);
    }


}
