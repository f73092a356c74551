/*
 * Drives one animated image view between two state images. setState and setLayout copy their
 * values into both images, and setState makes the remote image current when selected and the local
 * one otherwise. loadIfReady starts a fetch on the current image; its fetchData calls the
 * subclass's fetchLocal or fetchRemote, and a success reaches responseCallback, which flips
 * currentImage to the other image and draws it. Failures are dropped and leave the display as it
 * was.
 */
package app.support;

import android.widget.FrameLayout;

import com.taobao.android.community.collection.component.state.RequestParam;
import com.taobao.android.community.collection.component.state.CollectionStateListener;
import com.taobao.android.community.collection.component.state.StyleConfig;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;

public abstract class StateLoader<T extends ResponseData> {


    /**
     * Public, but assign through setState so both images get the same value and currentImage is
     * chosen again.
     */
    public RequestParam state;


    public StyleConfig layout;


    protected CollectionStateListener<MtopResult<T>> responseState;

    private RequestCallback2 responseCallback = new RequestCallback2() {
        @Override
        public void onSuccess(Object data) {
            handleSuccess((MtopResult<T>) data);
        }

        @Override
        public void onFailure(Object data) {

        }

        // switches to the other state image and shows it
        public void handleSuccess(MtopResult<T> data) {
            // A success flips rather than re-reading state.selected: a fetch started from the
            // local image ends showing the remote one, and the reverse.
            currentImage = currentImage instanceof LocalStateImageView ? remoteImage : localImage;
            currentImage.showImage();
        }

    };


    /**
     * Both images draw into the same view; the loader starts on the local image until setState
     * says otherwise.
     */
    public StateLoader(TwoStatusAnimationImageView view) {

        remoteImage = new RemoteStateImageView(view) {
            @Override
            public void fetchData(RequestParam param) {
                fetchRemote(param, new RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        deliverSuccess((MtopResult<T>) data);
                    }

                    public void deliverSuccess(MtopResult<T> response) {
                        responseCallback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Object data) {
                        deliverFailure((MtopResult<T>) data);
                    }

                    public void deliverFailure(MtopResult<T> response) {
                        responseCallback.onFailure(response);
                    }

                });

            }
        };
        localImage = new LocalStateImageView(view) {
            @Override
            public void fetchData(RequestParam param) {
                fetchLocal(param, new RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        deliverSuccess((MtopResult<T>) data);
                    }

                    public void deliverSuccess(MtopResult<T> response) {
                        responseCallback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Object data) {
                        deliverFailure((MtopResult<T>) data);
                    }

                    public void deliverFailure(MtopResult<T> response) {
                        responseCallback.onFailure(response);
                    }
                });
            }
        };

        currentImage = localImage;
        imageView = view;

    }

    public void setResponseState(CollectionStateListener<MtopResult<T>> listener) {
        this.responseState = listener;

    }


    public void setState(RequestParam param) {
        this.state = param;
        remoteImage.setState(param);
        localImage.setState(param);
        // param must be non-null; selected true makes the remote image current, false the local
        // one.
        currentImage = param.selected ? remoteImage : localImage;
    }


    public void setLayout(StyleConfig layout) {
        this.layout = layout;
        remoteImage.setLayout(layout);
        localImage.setLayout(layout);
        // FrameLayout.LayoutParams takes width then height, so layout.marginLeft becomes the
        // view's width and layout.marginTop its height; layout must be non-null.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(layout.marginLeft, layout.marginTop));
    }


    public StateImageView currentImage;


    private StateImageView remoteImage;


    private StateImageView localImage;


    private TwoStatusAnimationImageView imageView;


    /**
     * Creates a blank RequestParam when none is set, then chooses the current image again and
     * redraws it without fetching; setLayout must have run first, since drawing reads layout
     * fields.
     */
    public void setSelected(boolean selected) {

        if (state == null) {
            state = new RequestParam();
        }
        state.selected = selected;
        setState(state);
        refresh();

    }


    public abstract void fetchLocal(RequestParam param, RequestCallback2<MtopResult<T>> callback);


    public abstract void fetchRemote(RequestParam param, RequestCallback2<MtopResult<T>> callback);


    public void refresh() {
        currentImage.showImage();
    }


    /**
     * Does nothing until both state and layout are set.
     */
    public void loadIfReady() {
        if (isReady()) {
            currentImage.loadData();
        }
    }


    public boolean isReady() {
        return state != null && layout != null;
    }

}
