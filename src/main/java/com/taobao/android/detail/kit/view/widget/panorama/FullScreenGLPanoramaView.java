/*
 * Full-screen panorama viewer that drives a progress overlay, a "see HD" button and a swipe panel
 * from the load callbacks of BaseGLPanoramaView. The download of the target panorama fills the
 * overlay from 0 to 90, and the later load stage fills it from 90 to 99. onLoadSuccess hides the
 * overlay, decides whether the HD button shows, sends a tracking event and attaches the swipe
 * controller. A tap on the HD button reloads the target URL and sets mCurrentLoadingPath to 1,
 * which lets a later download failure show a toast. mTargetPanoramaHitCache is set by
 * onRetrieveSuccess, read by onLoadProgress and cleared by onStop.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.sdk.event.basic.ParamsMapEvent;
import com.taobao.android.detail.sdk.utils.NetworkUtils;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel2;
import com.taobao.android.diva.ext.view.UrlGLDivaView;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.Event2;

import java.util.HashMap;

import app.support.ActionTracker;
import app.support.DeviceInfo2;
import app.support.MoveTouchHandler;
import app.support.SwipeDownEvent;
import app.support.SwipeDownResponseEvent;
import app.support.SwipeFrameController;

public class FullScreenGLPanoramaView extends BaseGLPanoramaView implements MoveTouchHandler.MoveListener {
    private SwipeFrameController mMoveGestureAttacher;
    private ProgressOverlay mProgressViewAttacher;
    private TextView mTvSeeHD;
    private View mMovePanelView;
    /**
     * True when the last retrieved panorama came from cache; a cached target skips the 90-99
     * load-stage progress in onLoadProgress.
     */
    private boolean mTargetPanoramaHitCache; //有缓存吗

    public FullScreenGLPanoramaView(Context context) {
        super(context);
    }

    public FullScreenGLPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenGLPanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        showPanoramaLogo(true);
        setNeedLoadingProgress(true);
    }

    @Override
    protected void addSubViews() {
        View view = View.inflate(getContext(), R.layout.ttd_panorama_layout, this);

        mGEView = view.findViewById(R.id.ttd_panorama_view);
        mMovePanelView = view.findViewById(R.id.ttd_pic_move_panel_view);
        mHolderView = view.findViewById(R.id.ttd_panorama_cover);
        mRotateIcon = view.findViewById(R.id.ttd_rotate_event_icon);
        mRotateCountTextView = view.findViewById(R.id.ttd_rotate_count_text);
        // Draws a 5px shadow in a 0x4D alpha black, offset 1px down, so the count stays legible
        // over the panorama.
        mRotateCountTextView.setShadowLayer(5.0f, 0, 1.0f, 0x4D000000);
        mTvSeeHD = view.findViewById(R.id.ttd_see_picture);
    }

    public void setSeeHDBtnText(String text) {
        // A null text becomes empty, so the button's label is cleared rather than passed as null.
        if (text == null) {
            text = "";
        }

        mTvSeeHD.setText(text);
    }

    @Override
    public void onRetrieveSuccess(UrlGLDivaView.RetrieveResult result) {
        super.onRetrieveSuccess(result);
        if (result != null) {
            mTargetPanoramaHitCache = result.fromCache;
            // Only a fresh network download of the target URL sets the overlay to 90, the end of
            // the download stage; cache hits leave the progress alone.
            if (result.url != null && result.url.equals(mTargetPanoramaUrl)
                    && !mTargetPanoramaHitCache) {
                if (mProgressViewAttacher != null) {
                    mProgressViewAttacher.setProgress(90);
                }
            }
        }
    }

    @Override
    public void onRetrieveFailure(UrlGLDivaView.RetrieveResult result) {
        super.onRetrieveFailure(result);
        if (mProgressViewAttacher != null) {
            mProgressViewAttacher.hide();
        }
        // Path 1 is set only by SeeHdClickListener, so the toast appears only when a download the
        // user asked for fails.
        if (currentUrl != null && currentUrl.equals(mTargetPanoramaUrl)
                && mCurrentLoadingPath == 1) {
            DeviceInfo2.showToast("原图下载失败");
        }
    }

    @Override
    public void onRetrieveProgress(String url, int progress) {
        super.onRetrieveProgress(url, progress);
        if (url != null && url.equals(mTargetPanoramaUrl)) {
            if (mProgressViewAttacher != null) {
                // Scales download progress 0-100 into 0-90 of the overlay, e.g. 50 maps to 45,
                // which leaves 90-99 for the load stage.
                int p = ((int) (progress * 1.0 / 100 * 90));
                mProgressViewAttacher.setProgress(p);
            }
        }
        String s = "[onRetrieveProgress]" + progress;
    }

    public void setCurrentRotateNum(int rotateNum) {
        // A negative count turns the rotate counter off by removing the draw listener and hiding
        // its text.
        if (rotateNum < 0) {
            mGEView.setDrawListener(null);
            mRotateCountTextView.setVisibility(View.GONE);
            return;
        }

        mGEView.setDrawListener(this);
        // Resets the pending count to 0 so the label starts from the new total.
        rotateCount.setTotalCount(rotateNum);
        rotateCount.setPendingCount(0);
        mRotateCountTextView.setVisibility(View.VISIBLE);
        mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
    }

    @Override
    public void setInitialCountModel(MainViewModel2 initialCountModel) {
        super.setInitialCountModel(initialCountModel);
        // Only a total below -1 hides the counter here; any other total keeps this view as draw
        // listener and shows the pending count.
        if (rotateCount.getTotalCount() < -1) {
            mGEView.setDrawListener(null);
            mRotateCountTextView.setVisibility(View.GONE);
            return;
        }

        mGEView.setDrawListener(this);
        mRotateCountTextView.setVisibility(View.VISIBLE);
        mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
    }

    public void setNeedLoadingProgress(boolean isNeeded) {
        // Creates and inflates the overlay at most once; passing false does not remove an existing
        // overlay.
        if (isNeeded && mProgressViewAttacher == null) {
            mProgressViewAttacher = new ProgressOverlay(this);
            mProgressViewAttacher.ensureInflated();
        }
    }

    /**
     * 动态获取完成回调
     */
    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        if (mProgressViewAttacher != null) {
            mProgressViewAttacher.hide();
        }

        // The HD button is offered only while the target panorama is not yet loaded; once it is
        // loaded the button is hidden.
        if (!mTargetPanoramaLoaded) {
            if (!TextUtils.isEmpty(mTargetPanoramaUrl) && showSeeHDBtn()) {
                mTvSeeHD.setVisibility(View.VISIBLE);
                mTvSeeHD.setOnClickListener(new SeeHdClickListener());
            } else {
                mTvSeeHD.setVisibility(View.GONE);
            }
            // Re-enables the button that SeeHdClickListener disabled when the reload started.
            mTvSeeHD.setEnabled(true);
        } else {
            mTvSeeHD.setVisibility(View.GONE);
        }

        // Reports the HD page view only when the panorama that just loaded is the target URL.
        if (currentUrl != null && currentUrl.equals(mTargetPanoramaUrl)) {
            ParamsMapEvent event = new ParamsMapEvent(null);
            HashMap<String, String> params = new HashMap<>();
            params.put("trackPage", "Page_Detail_DivaHD_FromBigPic");
            event.params = params;
            EventCenter.send(getContext(), event);
        }

        // The swipe controller is built once and reused, but it is attached to the move panel
        // after every successful load.
        if (mMoveGestureAttacher == null) {
            mMoveGestureAttacher = new SwipeFrameController(mGEView.getContext(), mGEView);
            mMoveGestureAttacher.addListener(this);
        }

        mMoveGestureAttacher.attachTo(mMovePanelView);
        mMovePanelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        if (mProgressViewAttacher != null) {
            mProgressViewAttacher.hide();
        }
        mTvSeeHD.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mTargetPanoramaHitCache = false;
    }

    @Override
    protected void increasedRotateCountNum() {
        //nothing to do
    }

    @Override
    protected void getCurrentRotateCountNumberFromServer() {
        //nothing to do
    }

    @Override
    public void onMoveBegin() {
        if (mMovePanelView != null) {
            mMovePanelView.setBackgroundResource(R.drawable.ttd_panel_bg_selected);
        }
        // Sends a SwipeDownEvent and opens the item detail page using the "itemId" from the
        // response bundle; exceptions from the event are ignored.
        EventCenter.send(getContext(), new SwipeDownEvent(), new EventCallback<SwipeDownResponseEvent>() {
            @Override
            public void onEventComplete(SwipeDownResponseEvent swipeDownEventResponseEvent, Event2 event) {
                String itemId = swipeDownEventResponseEvent.getBundle().getString("itemId");
                ActionTracker.openItemDetail(getContext(), itemId);
            }

            @Override
            public void onEventException(Event2 event) {
                return;
            }
        });

    }

    @Override
    public void onMove(float x, float y) {
        //nothing to do
    }

    @Override
    public void onMoveEnd() {
        if (mMovePanelView != null) {
            mMovePanelView.setBackgroundResource(R.drawable.ttd_panel_bg_unselect);
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        super.onLoadProgress(progress);

        if (currentUrl != null && currentUrl.equals(mTargetPanoramaUrl) && !mTargetPanoramaHitCache
                && mProgressViewAttacher != null) {
            // Maps load progress into the last part of the overlay at 10 points per 60 units above
            // 90, e.g. 30 gives 95. The value is capped at 99 so the overlay never reads 100
            // before onLoadSuccess hides it; 54 already gives 99 and 60 or more gives 100, which
            // is capped.
            int p = (int) (progress * 1.0 / 60 * 10) + 90;
            if (p >= 100) {
                p = 99;
            }
            mProgressViewAttacher.setProgress(p);
        }

    }

    /**
     * Starts loading the target panorama, marks path 1 for the failure toast, and disables the
     * button until onLoadSuccess or onLoadError enables it again.
     */
    class SeeHdClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            refreshDiva(mTargetPanoramaUrl, null);
            mCurrentLoadingPath = 1;
            ActionTracker.openSeeHd(getContext());
            mTvSeeHD.setEnabled(false);
        }
    }

    /**
     * True only on a 3G or 4G mobile network while Wi-Fi is off; every other network type,
     * including unknown, returns false.
     */
    private boolean showSeeHDBtn() {
        boolean show = false;

        NetworkUtils.MobileNetworkType networkType = NetworkUtils.getMobileNetworkType(getContext());
        if (NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_3G == networkType
                || NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_4G == networkType) {
            if (!NetworkUtils.isWifi()) {
                show = true;
            } else {
                show = false;
            }
        }
        return show;
    }

}
