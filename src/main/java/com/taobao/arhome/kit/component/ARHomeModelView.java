/*
 * Shows one downloaded 3D model on a full-size GLView, with a centred progress view on top and a
 * tap-to-retry error view on failure. loadModel downloads the model file, and only when that
 * download finishes does loadTexture fetch the texture. Both downloads share one 0–100 progress
 * bar and store their local paths in fields that the final step reads. That final step runs on the
 * main thread through post: it builds the renderable from both paths, sizes it, spins it and then
 * notifies the ModelLoadCallback. The public rotate, scale and bounding-box methods forward to the
 * current renderable and do nothing until one exists.
 */
package com.taobao.arhome.kit.component;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.arhome.arsdk.graphics.GLView;
import com.taobao.arhome.arsdk.math.vector.Vector3;
import com.taobao.taobao.R;

import app.support.DisplayUtil;
import app.support.ModelDownloader.DownloadCallback;
import app.support.ModelDownloader;
import app.support.ModelRenderable;

public class ARHomeModelView extends FrameLayout {
    private GLView mGLView;
    private ARHomeProgressView progressView;
    private ModelLoadCallback mCallback;
    private ModelRenderable mRenderable;
    /**
     * Local paths from the two downloads; the texture-finish step reads both to build the
     * renderable.
     */
    private String mModelPath;
    private String mTexturePath;
    /**
     * Last URLs passed to loadModel, kept so the error view's retry can repeat the same request.
     */
    private String mCurrentModelUrl;
    private String mCurrentTextureUrl;
    private TextView mErrorView;

    public ARHomeModelView(@NonNull Context context) {
        this(context, null);
    }

    public ARHomeModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHomeModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The GL view is added first so the progress view, and later the error view, are drawn over
     * it.
     */
    private void init(Context context) {
        mGLView = new GLView(context);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mGLView, params);

        progressView = new ARHomeProgressView(context);
        LayoutParams progressParams = new LayoutParams(DisplayUtil.dp2px(context, 90), LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressView.setLayoutParams(progressParams);
        addView(progressView);
    }

    /**
     * Builds the error view only on the first failure and afterwards only toggles visibility, so
     * repeated failures do not stack extra views. Tapping it hides it, shows the progress view and
     * calls loadModel again with the saved URLs.
     */
    private void showErrorView() {
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            Drawable refresh = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.arhome_refresh));
            // A drawable passed to setCompoundDrawables must already have bounds, so they are set
            // to its minimum size before it is placed above the text.
            refresh.setBounds(0, 0, refresh.getMinimumWidth(), refresh.getMinimumHeight());

            mErrorView.setCompoundDrawables(null, refresh, null, null);
            mErrorView.setCompoundDrawablePadding(DisplayUtil.dp2px(getContext(), 10));
            mErrorView.setText(R.string.arhome_model_failed_retry);
            mErrorView.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mErrorView.setLayoutParams(layoutParams);
            mErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErrorView.setVisibility(GONE);
                    progressView.setVisibility(VISIBLE);
                    loadModel(mCurrentModelUrl, mCurrentTextureUrl);
                }
            });
            addView(mErrorView);
        }
        mErrorView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
    }

    /**
     * Forwards to the GL view instead of calling super, so the colour fills the rendered scene
     * rather than this layout's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        mGLView.setBackgroundColor(color);
    }


    public void setCallback(ModelLoadCallback callback) {
        this.mCallback = callback;
    }

    // The model download fills the first half of the progress bar, the texture download the second half.
    public void loadModel(String modelUrl, final String textureUrl) {
        mCurrentModelUrl = modelUrl;
        mCurrentTextureUrl = textureUrl;

        // 1. 删除原来的模型
        if (mRenderable != null) {
            // The old model leaves the scene while the new one downloads, but the field keeps
            // pointing at it until a new load succeeds.
            mGLView.removeRenderable(mRenderable);
        }

        // 2. 开始下载模型
        progressView.setVisibility(VISIBLE);
        ModelDownloader.getInstance(getContext().getApplicationContext()).download(modelUrl, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
                // The model download covers 0–50: a report of 60 percent becomes 60 / 2 = 30.
                updateLoadProgress(progress / 2);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                // load error
                post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
            }

            @Override
            public void onDownloadFinish(String url, String path) {
                // The texture download starts only once the model download has finished. The
                // setProgress(50) that follows is ignored if texture progress has already pushed
                // the bar past 50, because the progress view never moves backwards.
                loadTexture(textureUrl);
                updateLoadProgress(50);
                mModelPath = path;
            }
        });
    }

    private void loadTexture(String textureUrl) {
        ModelDownloader.getInstance(getContext().getApplicationContext()).download(textureUrl, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
                super.onDownloadProgress(progress);
                // The texture download covers 50–100: a report of 60 percent becomes 50 + 60 / 2 =
                // 80.
                updateLoadProgress(50 + progress / 2);
            }

            @Override
            public void onDownloadFinish(String url, final String path) {
                super.onDownloadFinish(url, path);
                mTexturePath = path;

                // All view and GL scene work after the texture arrives is posted, so it runs on
                // the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateLoadProgress(100);
                        progressView.setVisibility(GONE);
                        // If this returns null, the error view is shown and the callback is
                        // not invoked.
                        mRenderable = mGLView.loadModelFromStorage(mModelPath, mTexturePath);
                        if (mRenderable != null) {
                            // Shifts the model down along Y by half the height of its bounds.
                            mRenderable.setPosition(0, -(float) mRenderable.getBounds().height * 0.5f, 0);
                            // The base scale is screen width / 200 divided by the larger of the
                            // bounds' width and height, so larger models get smaller scales. For
                            // example, a 1080px-wide screen gives 5.4, and bounds of 2 by 1.5 then
                            // give 5.4 / 2 = 2.7.
                            float scale = getResources().getDisplayMetrics().widthPixels / 200f;
                            float maxWidthOrHeight = Math.max((float) mRenderable.getBounds().width, (float) mRenderable.getBounds().height);
                            scale = scale / maxWidthOrHeight;
                            mRenderable.setBaseScale(scale);
                            mRenderable.enableRotate();
                            mRenderable.enableScale();
                            mRenderable.setMinScale(scale * 3);
                            mRenderable.setMaxScale(scale);
                            mRenderable.setBoundingBoxColor(Color.parseColor("#80333333"));
                            mRenderable.setOutlineColor(Color.BLACK);

                            // Intro spin: a full 360-degree turn about Y with ease-in-out timing
                            // and a duration of 1200.
                            mRenderable.rotateTo(new Vector3(0.0, 360.0, 0.0), 1200, new AccelerateDecelerateInterpolator());

                            // Runs on the main thread, after the renderable is configured and its
                            // intro spin has started.
                            if (mCallback != null) {
                                mCallback.onModelLoaded();
                            }

                        } else {
                            showErrorView();
                        }
                    }
                });

            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                super.onDownloadError(url, errorCode, errorMsg);

                post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
            }
        });
    }

    private void updateLoadProgress(int progress) {
        progressView.setProgress(progress);
    }

    /**
     * These only forward to the GL view and nothing in this class calls them, so the host must
     * call onResume, onPause and onDestroy at the matching lifecycle points.
     */
    public void onResume() {
        mGLView.resume();
    }

    public void onPause() {
        mGLView.pause();
    }

    public void onDestroy() {
        mGLView.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * This and the other control methods below do nothing while no renderable exists, that is,
     * before the first successful load.
     */
    public void enableDrawBoundingBox() {
        if (mRenderable != null) {
            mRenderable.enableBoundingBox();
        }
    }

    public void disableDrawBoundingBox() {
        if (mRenderable != null) {
            mRenderable.disableBoundingBox();
        }
    }


    public void enableRotate() {
        if (mRenderable != null) {
            mRenderable.enableRotate();
        }
    }

    public void disableRotate() {
        if (mRenderable != null) {
            mRenderable.disableRotate();
        }
    }

    /**
     * Also false when no model is loaded, not only when rotation is turned off.
     */
    public boolean canRotate() {
        return mRenderable != null && mRenderable.isRotateEnabled();
    }


    public void enableScale() {
        if (mRenderable != null) {
            mRenderable.enableScale();
        }
    }



    public void disableScale() {
        if (mRenderable != null) {
            mRenderable.disableScale();
        }
    }

    public boolean canScale() {
        return mRenderable != null && mRenderable.isScaleEnabled();
    }

    public void scaleTo(float targetScale) {
        if (mRenderable != null) {
            mRenderable.scaleTo(targetScale);
        }
    }

    public void scaleTo(float targetScale, float duration, TimeInterpolator interpolator) {
        if (mRenderable != null) {
            mRenderable.scaleTo(targetScale, duration, interpolator);
        }
    }

    public void scaleBy(float deltaScale) {
        if (mRenderable != null) {
            mRenderable.scaleBy(deltaScale);
        }
    }

    /**
     * A return of 0 means no model has been loaded yet.
     */
    public float getInitializeScaleValue() {
        if(mRenderable != null) {
            return mRenderable.getInitialScale();
        } else {
            return 0;
        }
    }

    public void getScaleValue() {
    }

    /**
     * Packs the three per-axis values into a Vector3 in X, Y, Z order for the renderable.
     */
    public void rotateBy(float deltaX, float deltaY, float deltaZ) {
        if (mRenderable != null) {
            Vector3 rotate = new Vector3(deltaX, deltaY, deltaZ);
            mRenderable.rotateBy(rotate);
        }
    }

    public void rotateBy(float deltaX, float deltaY, float deltaZ, float duration, TimeInterpolator interpolator) {
        if (mRenderable != null) {
            Vector3 rotate = new Vector3(deltaX, deltaY, deltaZ);
            mRenderable.rotateBy(rotate, duration, interpolator);
        }
    }

    public void rotateTo(float degX, float degY, float degZ) {
        if (mRenderable != null) {
            Vector3 rotate = new Vector3(degX, degY, degZ);
            mRenderable.rotateTo(rotate);
        }
    }

    public void rotateTo(float degX, float degY, float degZ, float duration, TimeInterpolator interpolator) {
        if (mRenderable != null) {
            Vector3 rotate = new Vector3(degX, degY, degZ);
            mRenderable.rotateTo(rotate, duration, interpolator);
        }
    }

    public void reset() {
        if (mRenderable != null) {
            mRenderable.reset();
        }
    }

    /**
     * Notified once per successful loadModel, on the main thread.
     */
    public interface ModelLoadCallback {
        void onModelLoaded();
    }
}
