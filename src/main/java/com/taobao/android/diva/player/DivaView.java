/*
 * Shows a sequence of frames as a rotatable image, picking the frame that matches a current degree
 * set by the gyroscope, by horizontal drags or by direct setDegree calls. Frames come from one of
 * two sources: an external FrameLoader set through setGEViewLoader, or a BitmapProvider that
 * loadGE builds from a file path on a background AsyncTask. Status moves from STATUS_RESET to
 * STATUS_LOADING and then to STATUS_SUCCESS or STATUS_FAIL, and a per-task tag lets only the
 * latest loading task change it. Window attach and detach restart loading or defer teardown of the
 * native provider, and visibility changes start or stop sensor monitoring.
 */
package com.taobao.android.diva.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.support.ExecutorPools;
import app.support.ImageUpdateTask;

import com.taobao.android.diva.R;
import com.taobao.android.diva.core.BitmapProvider;
import com.taobao.android.diva.player.feature.sensor.GyroMotionDetector;
import com.taobao.android.diva.player.feature.sensor.MotionDetector;
import com.taobao.android.diva.player.feature.zoom.PhotoTapEvents;
import com.taobao.android.diva.player.feature.zoom.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DivaView extends FrameLayout {
	private static final String TAG = "diva_GEView";
	
	/**
	 * Load states kept in mStatus; loadGE uses them to skip a repeated load of the same path.
	 */
	public static final int STATUS_RESET = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAIL = 3;

	private LoadListener mCallback;
	
	/**
	 * Volatile because the background loading task writes it as well as the UI thread.
	 */
	private volatile int mStatus = STATUS_RESET;
	/**
	 * Deferred teardown queued by onDetachedFromWindow; onAttachedToWindow removes it so a quick
	 * reattach keeps the native provider.
	 */
	private Runnable mDestroyNativeRunnable;
	
	/**
	 * Every call site checks mCallback for null, so a listener is optional.
	 */
	public interface LoadListener {
		void onLoadSuccess();

		void onLoadError();
		
		void onLoadProgress(int position);
		
		/**
		 * 
		 * @param what
		 * 			the interaction time in ms after a drag,
		 * 			or the current frame index after a click
		 */
		void onInteractEvent(long what);
	}

	/**
	 * Bit flags combined in mFlags; each allow or show method tests exactly one bit.
	 */
	public static final int	FLAG_INFINITE = 1;
	public static final int	FLAG_MOTION_DETECT = 2;
	public static final int	FLAG_TOUCH = 4;
	public static final int FLAG_SHOW_LOGO = 8;
	public static final int FLAG_ENABLE_ZOOM = 16;

	protected ImageView mLogo;
	private PhotoView mImageView;
	private GyroMotionDetector mMotionDetector;
	
	private ProgressBar mLoadingView;
	private MotionDetector.MotionListener mMotionDetectorListener;
	private FrameLoader mGEViewLoader;
	private FrameLoader.LoadCallback mGEViewLoaderCallback;

	private float mCurrentMotionDegree;
	private float mMinScale = 1.0f, mMaxScale = 3.0f;
	private float[] mDegreeRange = new float[2];
	private boolean mDragging = false;
	private float mPreviousX;
	private float mTouchSlop;
	private float mTempTouchOffsetDegree = 0;
	
	/**
	 * Defaults to 7, so looping, sensor rotation and touch dragging are on while logo and zoom are
	 * off; the XML attribute extendedViewFeature can replace it.
	 */
	private int mFlags = FLAG_INFINITE | FLAG_MOTION_DETECT | FLAG_TOUCH;
	private String mGEFilePath;
	private BitmapProvider mFrameProvider;
	/**
	 * Frame bitmap for the FrameLoader path; it is recycled before being replaced and in
	 * destroyGEViewLoader, and each setDegree passes it to ImageUpdateTask.
	 */
	private volatile Bitmap mFrameBp;
	/** 总帧数 */
	private int mTotalFrameCount;
	private AsyncTask<Void, Void, Void> mLoadingTask;
	
	/**
	 * Incremented for every new loading task; a task whose captured tag no longer matches has been
	 * superseded and must not change mStatus.
	 */
	private volatile int mTaskTag;
	/** 是否需要显示进度条 */
	private boolean mNeedLoading;
	
	/**
	 * External listeners that receive each sensor sample after this view has applied it;
	 * registerMotionDetectorListener keeps it free of duplicates.
	 */
	private ArrayList<MotionDetector.MotionListener> mExternalListenerList = new ArrayList<MotionDetector.MotionListener>(5);

	/**
	 * Pixels of horizontal drag per degree, so a 30 px drag turns the image by 2 degrees.
	 */
	private static final int TOUCH_OFFSET_ROTATE_SCALE = 15;
	
	private long mTouchDownTime;
	private boolean mClockwise = false;
	
    /**
     * Registered only while a BitmapProvider reports its native init as pending; when it fires,
     * the view tries to restart the load of the current path.
     */
    private BitmapProvider.NativeInitCallback mInitCompleteCallback = new BitmapProvider.NativeInitCallback() {
		
		@Override
		public void onInitCompleted() {
			String msg = "onInitCompleted, this --> " + this;
			reLoadIfPreviousBlocked(mGEFilePath);
		}
	};
	
	public DivaView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DivaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DivaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * Adds the children in z order: the full-size image first, then the centered progress bar,
	 * then the logo hook. Without attrs mNeedLoading stays false, so a view built in code shows no
	 * progress bar unless setNeedLoading(true) is called.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		String msg = "init, this -->  " + this;
		
		mMotionDetector = GyroMotionDetector.getInstance();
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
        mImageView = new PhotoView(context);

        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        int value = mFlags;
        if (attrs != null) {
        	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DivaView, defStyle, 0);
        	try {
        		value = a.getInt(R.styleable.DivaView_extendedViewFeature, mFlags);
        		
        		mNeedLoading = a.getBoolean(R.styleable.DivaView_useLoading, true);
        		mMinScale = a.getFloat(R.styleable.DivaView_minZoomScale, 1.0f);
        		mMaxScale = a.getFloat(R.styleable.DivaView_maxZoomScale, 3.0f);
        	} finally {
        		a.recycle();
        	}
        }
        
        // Must run after the XML scales are read, because setFlags passes mMinScale and mMaxScale
        // to the image when zoom is on.
        setFlags(value);
        if (mNeedLoading) {
        	initLoadingView(context);
        }
        
        initLogo();
	}
	
	private void initLoadingView(Context context) {
		// Returns early so repeated setNeedLoading(true) calls never add a second progress bar.
		if (mLoadingView != null) {
			return;
		}
		
        mLoadingView = new ProgressBar(context);
        android.widget.FrameLayout.LayoutParams lp = new LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mLoadingView, lp);
	}
	
	public void setGELoadCallback(LoadListener callback) {
		this.mCallback = callback;
	}
	
	public void dispatchOnLoadError() {
		if (mCallback != null) {
			mCallback.onLoadError();
		}
	}
	
	/**
	 * Passing the same loader does nothing; a different loader first tears down the old one,
	 * including its listener and the frame bitmap. The callback built here is attached to the
	 * loader only through load or onAttachedToWindow.
	 */
	public DivaView setGEViewLoader(FrameLoader loader) {
		if (mGEViewLoader == loader) 
			return this;
		
		if (mGEViewLoader != null) {
			destroyGEViewLoader();
		}
		
		this.mGEViewLoader = loader;
		this.mGEViewLoaderCallback = new FrameLoader.LoadCallback() {
			
			@Override
			public void onSuccess(Bitmap firstFrame) {
				if (mGEViewLoader.getStatus() != 2) {
					return;
				}
				
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				
				String msg = "[onLoadSuccess] got first frame? :" + (firstFrame != null);
				
				// With no frame from the loader, fall back to the frame at degree 0; if that is
				// also missing, the load counts as failed.
				if (firstFrame == null) {
					firstFrame = mGEViewLoader.getBitmapByDegree(0);
				}
				
				if (firstFrame == null) {
					onFail();
					return;
				}
				
				if (mFrameBp != null && !mFrameBp.isRecycled()) {
					mFrameBp.recycle();
				}
				
				mFrameBp = Bitmap.createBitmap(firstFrame);
				// Frame count and degree range are taken from the loader so getCurrentFrameIndex,
				// offsetDegree and startMotionDetect use its values.
				mTotalFrameCount = mGEViewLoader.getMaxIndex();
				
				mGEViewLoader.getDegreeRange(mDegreeRange);
				
				mImageView.setImageBitmap(mFrameBp);

				// Touch handling pauses and resumes the sensor only once this status is SUCCESS.
				mStatus = STATUS_SUCCESS;
				startMotionDetect();
				
				if (mCallback != null) {
					mCallback.onLoadSuccess();
				}
			}
			
			@Override
			public void onProgress(Bitmap firstFrame, int percent) {
				String msg = "[onLoadProgress] bitmap is null? :" 
						+ (firstFrame == null) + ", position:" + percent;
				
				// Only the first progress report, at 0 percent, shows its bitmap as a preview;
				// later reports just forward the percentage.
				if (percent == 0) {
					mImageView.setImageBitmap(firstFrame);
				}
				
				if (mCallback != null) {
					mCallback.onLoadProgress(percent);
				}
			}
			
			@Override
			public void onFail() {
				mStatus = STATUS_FAIL;
				
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				if (mCallback != null) {
					mCallback.onLoadError();
				}
			}
		};
		
		return this;
	}
	
	public void load() {
		loadGE(mGEFilePath);
	}
	
	/**
	 * With a FrameLoader set, path is ignored and the loader's status is mirrored. Otherwise a
	 * repeat call for the same path re-reports success or returns while loading, and any other
	 * case tears down the previous task and provider before starting a new task.
	 */
	public void loadGE(String path) {
		if (mGEViewLoader != null) {
			mGEViewLoader.load(mGEViewLoaderCallback);
	    	mStatus = mGEViewLoader.getStatus();
	    	return;
		}
		
		String msg = "loadGE,  path-> " + path + ", status -> " + mStatus
				+ ",mFrameProvider -> " + mFrameProvider + ", this --> " + this;
		
		// Reports an error without touching status when native support is absent or no path is
		// given.
		if (!BitmapProvider.isJniSupport() || path == null) {
	    	if (mCallback != null) {
	    		mCallback.onLoadError();
	    	}
			return;
		}
		
		if (path.equals(mGEFilePath)) {
			if (mStatus == STATUS_SUCCESS) {
				msg = "loadGE, loaded, skip load, this --> " + this;
				if (mCallback != null) {
					mCallback.onLoadSuccess();
				}
				return;
			} else if (mStatus == STATUS_LOADING) {
				msg = "loadGE, loading, no need to load, this --> " + this;
				return;
			}
		}
		
		// Stored before newLoadingTask runs, because the task captures mGEFilePath for the
		// background thread.
		mGEFilePath = path;
		mStatus = STATUS_RESET;
		
		if (mLoadingTask != null) {
			msg = "cancel current loading task --> " + mLoadingTask + ", this -> " + this;
			
			// The old task's onCancelled later sees a stale tag, because newLoadingTask below
			// bumps it, and so leaves status alone.
			mLoadingTask.cancel(true);
			mLoadingTask = null;
		}

		if (mFrameProvider != null) {
			msg = "[loadGE] destroy current provider, this--> " + this;
			mFrameProvider.destroy();
			mFrameProvider = null;
		}

		if (mLoadingView != null)
			mLoadingView.setVisibility(View.VISIBLE);
		if (mLogo != null)
			mLogo.setVisibility(View.INVISIBLE);

		mImageView.setImageBitmap(null);
		
		mLoadingTask = newLoadingTask();
    	mLoadingTask.executeOnExecutor(ExecutorPools.getFixedExecutor());
    	// Set after execution starts; onPreExecute also sets LOADING for the current tag.
    	mStatus = STATUS_LOADING;
	}
	
	/**
	 * Invoked through mInitCompleteCallback; post moves the restart onto the view's UI thread. It
	 * reloads only if the current provider is still waiting for native init, repeating the
	 * teardown and start steps of loadGE without its same-path checks.
	 */
	private void reLoadIfPreviousBlocked(final String path) {
		String msg = "reLoadIfPreviousBlocked, this --> " + this;
		boolean posted = post(new Runnable() {
			
			@Override
			public void run() {
				String msg = "reLoadIfPreviousBlocked in run, this --> " + this + ", GEView --> " + DivaView.this;
				
				if (!BitmapProvider.isJniSupport() || path == null) {
					return;
		    	}
				
				if (mFrameProvider != null && mFrameProvider.isNativeInitPending()) {
					mGEFilePath = path;
					mStatus = STATUS_RESET;
					
					if (mLoadingTask != null) {
						mLoadingTask.cancel(true);
						mLoadingTask = null;
					}

					if (mFrameProvider != null) {
						msg = "reLoadIfPreviousBlocked in run, destroy native provider, this--> " + this + ", GEView --> " + DivaView.this;
						mFrameProvider.destroy();
						mFrameProvider = null;
					}

					mImageView.setImageBitmap(null);

					if (mLoadingView != null)
						mLoadingView.setVisibility(View.VISIBLE);
					if (mLogo != null)
						mLogo.setVisibility(View.INVISIBLE);
					
					mLoadingTask = newLoadingTask();
			    	mLoadingTask.executeOnExecutor(ExecutorPools.getFixedExecutor());
			    	mStatus = STATUS_LOADING;
				}
			}
		});
		
		// A false return means the runnable was not queued; status falls back to RESET so a later
		// loadGE of this path does not stop at the LOADING check.
		if (!posted) {
			mStatus = STATUS_RESET;
		}
	}
	
	private AsyncTask<Void, Void, Void> newLoadingTask() {
		
		// Bumping the tag makes every earlier task stale; filePath is captured so later path
		// changes do not affect this task.
		final int taskTag = ++mTaskTag;
		final String filePath = mGEFilePath;
		
		String msg = "new asyncTask, remove callback , this --> " + this + "mInitCompleteCallback -> " + mInitCompleteCallback;
		
		// Drops any wait registration from an earlier task; doInBackground adds it again if this
		// task also ends up pending.
		BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
		
		// The application context is what reaches the background native load, not the view's own
		// context.
		final Context appContext = getContext().getApplicationContext();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			
			private boolean[] cancelled = new boolean[1];
			
			@Override
			protected void onPreExecute() {
				String msg = "onPreExecute, this --> " + this + ", GEView ->  " + DivaView.this;
				
				super.onPreExecute();
				if (mTaskTag == taskTag) {
					mStatus = STATUS_LOADING;
				}
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				String msg = "doInBackground, this --> " + this + ", GEView ->  " + DivaView.this;
				
				// Bails out if this task was cancelled, replaced or cleared before its work began.
				if (mLoadingTask == null || mLoadingTask.isCancelled() 
						|| mTaskTag != taskTag || isCancelled()) {
					return null;
				}
				
				if (mTaskTag != taskTag) {
					return null;
				}

				File dst = new File(filePath);
	 			if (!isCancelled() && mTaskTag == taskTag) {
	 				if (dst.exists() && dst.length() > 100) {
		 				// files of 100 bytes or less are treated as broken and deleted
	 					final BitmapProvider localProvider = new BitmapProvider();
	 					// Published before the load finishes so destroyNative or a reload on the
	 					// UI thread can destroy it.
	 					mFrameProvider = localProvider;
	 					long start = System.currentTimeMillis();
						localProvider.loadGE(appContext, dst.getAbsolutePath(), new BitmapProvider.DecodeCallback() {
							
							@Override
							public void onLoadResult(boolean success) {
								if (success) {
									mDegreeRange[0] = localProvider.getMinDegree();
									mDegreeRange[1] = localProvider.getMaxDegree();
								}
							}
							
							@Override
							public void onFrameDecoded(Bitmap currentBitmap, int position) {
							}
						});

						msg = "frameProvider is in pending status: " + localProvider.isNativeInitPending()
								+ "this -> " + this + ", GEView ->  " + DivaView.this;
						
						// On success the frame count is read now; when init is pending because
						// other native instances are decoding, the callback is registered so
						// reLoadIfPreviousBlocked can retry later.
						if (localProvider.isNativeInitSuccess()) {
							mTotalFrameCount = localProvider.getMaxIndex();
						} else if (localProvider.isNativeInitPending()) {
							msg = "two many native instance is decoding, wait, this --> " + this + ", GEView ->  " 
									+ DivaView.this + ", mInitCompleteCallback --> " + mInitCompleteCallback;
							BitmapProvider.addNativeDecodeCallback(mInitCompleteCallback);
						}
						
						msg = "load use time:" 
								+ (System.currentTimeMillis() - start) + "ms, this -> " + this;
						
						// Cancellation that arrives during the blocking native load is handled
						// here, because AsyncTask does not call onPostExecute for a cancelled
						// task; only the still-current provider is destroyed.
						if (isCancelled() && mFrameProvider == localProvider && mTaskTag == taskTag) {
							msg = "destroy native instance, this --> " + this + ", GEView ->  "
									+ DivaView.this + ", mInitCompleteCallback -> " + mInitCompleteCallback;
							
							localProvider.destroy();
							BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
							
							msg = "remove callback , this --> " + this + ", GEView ->  " + DivaView.this;

							mFrameProvider = null;
							mStatus = STATUS_RESET;
						}
	 				} else {
	 					dst.delete();
	 				}
	 			}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				String msg = "onPostExecute, this --> " + this + ", GEView ->  " + DivaView.this;
				
				if (mTaskTag != taskTag) {
					msg = "onPostExecute, taskTag is different, no need to process, this->"
							+ ", GEView ->  " + DivaView.this;
				}
				
				// Cleared even for a stale tag, and the outcome below is judged from the shared
				// mFrameProvider rather than this task's own provider.
				mLoadingTask = null;

	 			// Three outcomes: a ready provider shows its degree-0 frame, starts the sensor and
	 			// shows the logo; a pending provider keeps LOADING until the init callback
	 			// reloads; no provider, as after a missing or too small file, reports failure.
	 			if (mFrameProvider != null && !mFrameProvider.isNativeInitPending()) {
	 				msg = "onPostExecute, success ,taskTag -> " 
	 						+ taskTag + ", this --> " + this + ", GEView ->  " + DivaView.this;

					if (mLoadingView != null) 
						mLoadingView.setVisibility(View.GONE);
					startMotionDetect();
					mImageView.setImageBitmap(mFrameProvider.getBitmapByDegree(0));
					mStatus = STATUS_SUCCESS;
	 				if (mCallback != null) {
	 					mCallback.onLoadSuccess();
	 				}
					
					if (mLogo != null)
						mLogo.setVisibility(View.VISIBLE);
	 			} else if (mFrameProvider != null && mFrameProvider.isNativeInitPending()) {
	 				msg = "onPostExecute, pending , this --> " + this + ", GEView ->  " + DivaView.this;
	 				mStatus = STATUS_LOADING;
				} else {
	 				msg = "onPostExecute, fail , this --> " + this + ", GEView ->  " + DivaView.this;
	 				if (mLoadingView != null) 
	 					mLoadingView.setVisibility(View.GONE);
	 				mStatus = STATUS_FAIL;
	 				if (mCallback != null) {
	 					mCallback.onLoadError();
	 				}
	 			}
			}

			@Override
			protected void onCancelled() {
				String msg = "onCancelled, this --> " + this + ", GEView ->  " + DivaView.this;
				
				super.onCancelled();
				msg = "onCancelled for url: " + filePath + ", this-> " 
						+ this + ", GEView ->  " + DivaView.this;
				
				cancelled[0] = true;
				// Only the current task resets state, so cancelling a superseded task cannot undo
				// a newer load.
				if (mTaskTag == taskTag) {
					mLoadingTask = null;
					mStatus = STATUS_RESET;
				}
			}
		};
		
		return task;
	}

	public int getTotalFrameCount(){
		return mTotalFrameCount;
	}
	
	public void getDegreeRange(float[] degreeRange) {
		degreeRange[0] = mDegreeRange[0];
		degreeRange[1] = mDegreeRange[1];
	}
	
	/**
	 * Maps the current degree linearly onto the frame count: with range 0 to 90, 60 frames and
	 * degree 45 the index is 30. An empty range, as before any load, gives 0.
	 */
	public int getCurrentFrameIndex() {
		float totalDegree = mDegreeRange[1] - mDegreeRange[0];
		if (totalDegree == 0) {
			return 0;
		}
		int index = (int) (mCurrentMotionDegree / totalDegree * mTotalFrameCount);
		return index;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * Reapplies every flag-dependent setting: looping on the sensor listener once it exists, logo
	 * opacity, and zoom. Scale limits are pushed only when zoom is enabled.
	 */
	public void setFlags(int flags) {
		mFlags = flags;
		
		if (mMotionDetector != null && mMotionDetectorListener != null) {
			mMotionDetector.setMonitorEnabled(mMotionDetectorListener, allowLoop());
		}
		
		if (showLogo() && mLogo != null) {
			mLogo.setAlpha(1f);
		} else if (mLogo != null) {
			mLogo.setAlpha(0f);
		}
		
		mImageView.setZoomable(allowZoom());
		if (allowZoom()) {
			mImageView.setMinimumScale(mMinScale);
			mImageView.setMaximumScale(mMaxScale);
			mImageView.setZoomKeep(true);
		}
	}
	
	/**
	 * Applied to the image at once even with zoom off; setFlags pushes the stored value again when
	 * zoom is turned on.
	 */
	public void setMinScale(float minScale) {
		this.mMinScale = minScale;
		mImageView.setMinimumScale(minScale);
	}
	
	public void setMaxScale(float maxScale) {
		this.mMaxScale = maxScale;
		mImageView.setMaximumScale(maxScale);
	}
	
	/**
	 * Turning loading off only hides an existing progress bar; it stays in the layout and loadGE
	 * makes it visible again.
	 */
	public void setNeedLoading(boolean need) {
		mNeedLoading = need;
		if (mNeedLoading) {
			initLoadingView(getContext());
		} else if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	protected boolean showLogo() {
		return (mFlags & FLAG_SHOW_LOGO) == FLAG_SHOW_LOGO;
	}
	
	protected boolean allowLoop() {
		return (mFlags & FLAG_INFINITE) == FLAG_INFINITE;
	}
	
	/**
	 * whether the motion sensor drives the displayed degree.
	 * @return
	 */
	protected boolean allowMotionDetect() {
		return (mFlags & FLAG_MOTION_DETECT) == FLAG_MOTION_DETECT;
	}
	
	protected boolean allowTouch() {
		return (mFlags & FLAG_TOUCH) == FLAG_TOUCH;
	}
	
	protected boolean allowZoom() {
		return (mFlags & FLAG_ENABLE_ZOOM) == FLAG_ENABLE_ZOOM;
	}
	
	/**
	 * Changes only the zoom bit, then reapplies all flags through setFlags.
	 */
	public void setZoomable(boolean enable) {
		if (enable) {
			mFlags |= FLAG_ENABLE_ZOOM;
		} else {
			mFlags &= (~FLAG_ENABLE_ZOOM);
		}
		
		setFlags(mFlags);
	}

	/**
	 * Routed to the full-size image child instead of this layout.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mImageView.setOnClickListener(l);
	}
	
	public void setOnPhotoTapListener(PhotoTapEvents.OnPhotoTapListener listener) {
		mImageView.setOnPhotoTapListener(listener);
	}
	
	/**
	 * With touch allowed every event is consumed. A horizontal drag past the touch slop rotates
	 * the image while the sensor is paused; on release the sensor angle is shifted by the whole
	 * drag. A release within 2000 ms with no drag counts as a click.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!allowTouch()) {
			boolean ret = super.onTouchEvent(event);
			String msg = "super.onTouchEvent, ret -> " + ret;
			return ret;
		}
		
		final float x = event.getX();
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	mDragging = false;
            	mPreviousX = x;

        		// The sensor is paused only after a successful load, matching the resume on
        		// release.
        		if (mMotionDetector != null && mStatus == STATUS_SUCCESS) {
        			mMotionDetector.pauseMonitor(mMotionDetectorListener);
        		}
        		
        		// Drag degrees add up per gesture, so they restart at zero on each touch down.
        		mTempTouchOffsetDegree = 0;

        		mTouchDownTime = System.currentTimeMillis(); 
        		break;
            case MotionEvent.ACTION_MOVE: {
            	float offsetX = mPreviousX - x;
            	// Once past the slop, mPreviousX moves toward the finger by the slop distance in
            	// the drag direction.
            	if (!mDragging && Math.abs(offsetX) > mTouchSlop && allowTouch()) {
            		mDragging = true;

            		final int direction = offsetX > 0 ? 1 : -1;
            		mPreviousX = mPreviousX - direction * mTouchSlop;
            	}
            	
            	if (mDragging) {
            		// Keeps parents such as scroll containers from taking over the gesture once a
            		// drag has started.
            		requestDisallowInterceptTouchEvent(true);
            		
            		mPreviousX = x;

            		// A drag to the left gives a positive offsetX and so a positive degree change;
            		// setClockwise(true) reverses this in offsetDegree.
            		mTempTouchOffsetDegree += (offsetX / TOUCH_OFFSET_ROTATE_SCALE);
            		
            		offsetDegree(offsetX / TOUCH_OFFSET_ROTATE_SCALE);
            	}
            	break;
            }
            case MotionEvent.ACTION_UP: // touch end
            case MotionEvent.ACTION_CANCEL:
            	long interactTime = System.currentTimeMillis() - mTouchDownTime;
            	
        		// A finished drag reports its duration in ms, but only after a successful load.
        		if (mDragging && mCallback != null && mStatus == STATUS_SUCCESS) {
        			mCallback.onInteractEvent(interactTime);
        		}
        		
        		// A cancel never counts as a click, even when short and without a drag.
        		if (interactTime <= 2000 && event.getAction() !=  MotionEvent.ACTION_CANCEL && !mDragging) {
        			/**
        			 * single click
        			 */
                    performClick();
            		if (mCallback != null) {
            			mCallback.onInteractEvent(getCurrentFrameIndex());
            		}
        		}
            	
            	mDragging = false;

        		if (mMotionDetector != null && mStatus == STATUS_SUCCESS) {
        			// Shifts the sensor baseline by the drag so that resuming does not jump back
        			// to the angle from before the drag.
        			mMotionDetector.adjustMonitorAngle(mMotionDetectorListener, mTempTouchOffsetDegree);
        			mMotionDetector.resumeMonitor(mMotionDetectorListener);
        		}
            	break;
        }
        		
		return true;
	}
	
	/**
	 * Applies a relative change, then wraps or clamps it to the degree range. With range 0 to 360
	 * and current 350, adding 20 gives 370; looping wraps it to 10, otherwise it stops at 360.
	 * From 5, adding -10 gives -5, which wraps to 355.
	 */
	public void offsetDegree(float degree) {
		if (mClockwise) {
			degree = -degree;
		}
		float newDegree = mCurrentMotionDegree + degree;
		if (newDegree > mDegreeRange[1]) {
			if (allowLoop()) {
				newDegree = newDegree + mDegreeRange[0] - mDegreeRange[1];
			} else {
				newDegree = mDegreeRange[1];
			}
		}
		if (newDegree < mDegreeRange[0]) {
			if (allowLoop()) {
				newDegree = mDegreeRange[1] - (mDegreeRange[0] - newDegree);
			} else {
				newDegree = mDegreeRange[0];
			}
		}

		setDegree(newDegree);
	}
	
	/**
	 * In the FrameLoader path the frame is drawn by an ImageUpdateTask on a discarding executor,
	 * which also gets mFrameBp. In the provider path an unchanged degree is skipped, and nothing
	 * happens until a provider exists.
	 */
	public void setDegree(float degree) {
		if (mGEViewLoader != null) {
			mCurrentMotionDegree = degree;
			ImageUpdateTask task = new ImageUpdateTask(mImageView, mGEViewLoader, 
					mFrameBp, degree);
        	task.executeOnExecutor(ExecutorPools.getDiscardingExecutor());

			String msg = "[setDegree] mFrameBp is not null ?" + (mFrameBp != null);
			return;
		} 
		
		if (mCurrentMotionDegree != degree) {
			if (mFrameProvider == null) {
				return;
			}
			mCurrentMotionDegree = degree;
			mImageView.setImageBitmap(mFrameProvider.getBitmapByDegree(mCurrentMotionDegree));
		}
	}
	
	/**
	 * 添加回调
	 * @param listener
	 */
	public void registerMotionDetectorListener(MotionDetector.MotionListener listener) {
		// Removing first keeps each listener in the list at most once; listeners are compared by
		// identity.
		if (listener == null){
			return;
		}
		unregisterMotionDetectorListener(listener);	
		mExternalListenerList.add(listener);
	}
	
	/**
	 * Drops only external listeners; the view's own sensor listener stays registered.
	 */
	public void releaseAllListeners(Context context) {
		if (mExternalListenerList.size() > 0) {
			mExternalListenerList.clear();
		}
	}
	
	/**
	 * 移除回调
	 * @param listener
	 */
	public void unregisterMotionDetectorListener(MotionDetector.MotionListener listener) {
		if (listener == null) {
			return;
		}
		for (Iterator<MotionDetector.MotionListener> it = mExternalListenerList.iterator(); it.hasNext();) {
			if (it.next() == listener) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * Needs the motion flag and a frame source from either path. The internal listener is created
	 * once and reused, so pause, resume and stop calls all refer to the same object; it applies
	 * each roll sample as the degree, then forwards the sample to the external listeners.
	 */
	private void startMotionDetect() {
		if (!allowMotionDetect() 
				|| (mFrameProvider == null && mFrameBp == null)) 
			return;
		
		if (mMotionDetectorListener == null) {
			mMotionDetectorListener = new MotionDetector.MotionListener() {
				@Override
				public void onMotionDetected(
						MotionDetector.MotionSample sample, MotionDetector.Axis axis) {
					setDegree(sample.getAxisValue(axis));	
					Iterator<MotionDetector.MotionListener> iterator;
					MotionDetector.MotionListener listener;
					for (iterator = mExternalListenerList.iterator(); iterator.hasNext();) {
						listener  = iterator.next();
						listener.onMotionDetected(sample, axis);
					}
				}
			};
		}

		// Monitoring takes the current degree range and looping flag, so it has to start after the
		// range is known.
		mMotionDetector.startMonitor(getContext(), mMotionDetectorListener, 
				MotionDetector.Axis.ROLL, 0.1f, mDegreeRange[0], mDegreeRange[1], allowLoop());
	}

	private void stopMotionDetect() {
		if (mMotionDetector != null) {
			mMotionDetector.stopMonitor(getContext(), mMotionDetectorListener);
		}
	}
	
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	
    	super.onVisibilityChanged(changedView, visibility);
    	// Only this view's own visibility changes start or stop the sensor here; an ancestor's
    	// change is ignored.
    	if (changedView == this) {
    		if (visibility == VISIBLE) {
    			startMotionDetect();
        	} else {
        		stopMotionDetect();
        	}
    	}
    }
    
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String size = "onAttachedToWindow, this --> " + this;

		// Cancels a teardown queued by a recent detach so the loaded provider survives a quick
		// reattach.
		removeCallbacks(mDestroyNativeRunnable);
		if (mGEViewLoader != null) {
			mGEViewLoader.addListener(mGEViewLoaderCallback);
			if (getVisibility() == VISIBLE)
				startMotionDetect();	// 直接显示 资源了
		}
		
		if (mGEFilePath != null) {
			// If the provider is still loaded this only reports success again; if it was destroyed
			// the status is RESET and the file loads again.
			loadGE(mGEFilePath);
			if (getVisibility() == VISIBLE)
				startMotionDetect();	// 直接显示资源了
		}
	}
    
    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		String size = "onDetachedFromWindow, this --> " + this;
		
		stopMotionDetect();
		
		// In the loader path only the listener is detached; the loader itself is kept for a later
		// attach.
		if (mGEViewLoader != null) {
			mGEViewLoader.removeListener(mGEViewLoaderCallback);
			return;
		}
		
		if (mDestroyNativeRunnable == null && mGEFilePath != null) {
			mDestroyNativeRunnable = new Runnable() {
				
				@Override
				public void run() {
					destroyNative();
					mDestroyNativeRunnable = null;
				}
			};
		}
		
		// Native teardown is delayed by 1000 ms; if the runnable cannot be queued it runs right
		// away.
		boolean posted = postDelayed(mDestroyNativeRunnable, 1000);
		if (!posted) {
			mDestroyNativeRunnable.run();
			mDestroyNativeRunnable = null;
		}
	}
    
    /**
     * Status goes back to RESET only when a provider existed, so a later loadGE of the same path
     * reloads instead of skipping.
     */
    private void destroyNative() {
    	
    	String msg = "destroyNative method, destroy native instance, mFrameProvider --> " 
    			+ mFrameProvider + ",this --> " + this;
    	
    	if (mLoadingTask != null) {
    		mLoadingTask.cancel(true);
    		mLoadingTask = null;
    	}
    	
    	if (mFrameProvider != null) {
    		mFrameProvider.destroy();
    		mFrameProvider = null;
    		
    		msg = "destroyNative, remove callback , this --> " + this + ", mInitCompleteCallback-> " + mInitCompleteCallback;
        	
    		BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
    		mStatus = STATUS_RESET;
    	}
    }
    
    public void destory() {
		stopMotionDetect();
	}
    
    /**
     * Full teardown of the loader path: sensor stopped, listener removed, loader destroyed, and
     * the image cleared before the bitmap it shows is recycled.
     */
    public void destroyGEViewLoader() {
    	stopMotionDetect();
    	if (mGEViewLoader != null) {
    		mGEViewLoader.removeListener(mGEViewLoaderCallback);
    		mGEViewLoader.destroy();
    		mGEViewLoader = null;
    	}
    	
    	if (mImageView != null) {
    		mImageView.setImageBitmap(null);
    	}
    	
    	if (mFrameBp != null && !mFrameBp.isRecycled()) {
    		mFrameBp.recycle();
    		mFrameBp = null;
    	}
    }
    
	/**
	 * When true, drag and offsetDegree directions are reversed; a direct setDegree call is not
	 * affected.
	 */
	public void setClockwise(boolean clockwise) {
		mClockwise = clockwise;
	}

	/**
	 * Subclasses can override this to create and add mLogo; every other use checks mLogo for null.
	 */
	protected void initLogo() {
		return;
	}
}
