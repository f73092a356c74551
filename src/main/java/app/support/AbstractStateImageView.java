/*
 * Base for a state-bound image: it keeps the request state, the style config and the animated
 * image view, and gives subclasses loadImage to draw into that view. The setters only store
 * values; nothing is drawn until a subclass calls loadImage.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.collection.component.state.RequestParam;
import com.taobao.android.community.collection.component.state.StyleConfig;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;

public abstract class AbstractStateImageView implements StateImageView {
    protected RequestParam state;

    protected StyleConfig layout;


    protected TwoStatusAnimationImageView imageView;

    public AbstractStateImageView(TwoStatusAnimationImageView view) {
        imageView = view;
    }


    @Override
    public void setState(RequestParam param) {
        state = param;
    }

    @Override
    public void setLayout(StyleConfig layout) {
        this.layout = layout;
    }

    @Override
    public RequestParam getState() {
        return state;
    }

    /**
     * Does nothing until a layout is set. A non-empty URL wins and is fetched through the session
     * provider, and the view changes only if that request succeeds with a Drawable; a non-zero
     * resource id is used only when the URL is empty, and with neither the image is left as it
     * was.
     */
    protected void loadImage(int resId, String fileUrl) {
        if (layout == null) {
            return;
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            ServiceLocator.getSessionProvider().requestImage(fileUrl, null, new ResultCallback2() {
                @Override
                public void onResult(boolean success, Object data) {
                    if (success && data instanceof Drawable) {
                        imageView.setImageDrawable((Drawable) data);
                    }
                }
            });


        } else if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }
}
