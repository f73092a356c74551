/*
 * Lets the user pick a video cover, either a frame of the video or a gallery image, and returns
 * the saved cover file to the caller. onCreate builds an edit session whose project is reset to
 * the first element's video. loadThumbnails then samples evenly spaced frames into a strip; a
 * selected frame updates the still preview and crop view, or loops a video preview in the iHome
 * scene. The gallery path goes through ImagePicker and onActivityResult and marks coverImage
 * selected on success. The complete button reads that selection to either save the picked or
 * cropped image or extract one frame at selectedTimeMs, and both routes end in onCoverSaved.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImagePicker;
import com.taobao.taopai.business.ut.TrackerUt;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.VideoInfoUtil;
import com.taobao.taopai.business.view.share.MessageDialog;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import app.support.CoverFrameAdapter;
import app.support.DisplayOptions2;
import app.support.FrameSequence;
import app.support.ImageUtils2;
import app.support.LayoutHelper;
import app.support.Logger5;
import app.support.MainThreadHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements Handler.Callback so the handler built in onCreate routes message 1 to handleMessage
 * for the looping video preview.
 */
public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback{

	/**
	 * Creates the edit session and also the frame sequences used for both the thumbnails and the
	 * final cover frame.
	 */
	private SessionBootstrap sessionStore;
	/**
	 * Closed in onDestroy; its project supplies the duration, size and aspect ratio used by every
	 * later step.
	 */
	private EditSession session;

	private PissarroCropView cropView;
	private ImageView coverPreview;
	private VideoView videoPreview;
	private RecyclerView thumbnailList;
	private CoverFrameAdapter thumbnailAdapter;
	private ImageView coverImage;
	private TextView statusText;
	private View coverFrame;
	private TextView hintText;

	/**
	 * Set only by a non-template gallery pick; when non-null, confirmCover returns this file as it
	 * is instead of cropping.
	 */
	private File coverFile;

	private MessageDialog shareDialog;

	/**
	 * Read from the biz_scene intent extra, separate from taopaiParams.bizScene, which picks the
	 * layout and the picker mode.
	 */
	private String bizScene;
	private Handler handler;
	private TaopaiParams taopaiParams;

	private FrameSequence frameExtractor;
	private Elements selectedElement;
	/**
	 * Time in milliseconds of the chosen thumbnail; -1 means none was chosen, and
	 * extractCoverFrame clamps it to 0 so the first frame is used.
	 */
	private long selectedTimeMs = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session must exist before the project is configured below and before loadThumbnails
		// reads its duration.
		sessionStore = SessionFactory.createSession(this, savedInstanceState);
		session = sessionStore.createEditSession();
		session.setUsage(SessionUsage.VIDEO_PREVIEW);

		taopaiParams = TaopaiParams.from(getIntent().getData());

		// The template scene gets its own layout; any other or empty bizScene falls back to the
		// default layout.
		if (!TextUtils.isEmpty(taopaiParams.bizScene)) {
			if (taopaiParams.bizScene.equals("template")) {
				setContentView(R.layout.taopai_activity_share_video_cover_template);
			} else {
				setContentView(R.layout.taopai_activity_share_video_cover);
			}
		} else {
			setContentView(R.layout.taopai_activity_share_video_cover);
		}

		initToolbar(R.id.cover_toolbar, R.id.cover_toolbar_title);

		coverPreview = findViewById(R.id.cover_preview);
		cropView = findViewById(R.id.cropview);
		cropView.getOverlayView().setFreestyleCropMode(0);
		cropView.getCropImageView().setImageToWrapCropBounds(true);
		cropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				TrackerUt.TRACKER.onCropTouch(taopaiParams);
				// Returns false so the crop view still handles the gesture; the listener only
				// reports it.
				return false;
			}
		});

		// Only the first element is used: its video replaces what the project held and gives the
		// output size, the aspect ratio and one track whose out point sets the document duration.
		// If the video info can't be read, the project is left as it was.
		if (!TextUtils.isEmpty(taopaiParams.elements)) {
			List<Elements> elements = JSONObject.parseArray(taopaiParams.elements, Elements.class);
			selectedElement = elements.get(0);
			// resize the timeline
			final VideoInfo videoInfo = VideoInfoUtil.getVideoInfo(selectedElement.getFileUrl());
			if (videoInfo != null) {
				final Project project = session.getProject();
				ProjectUtil.reset(project);
				ProjectUtil.setOutputSize(project, videoInfo.getWidth(), videoInfo.getHeight());
				ProjectUtil.setAspectRatio(project, videoInfo.getRatioType());
				final VideoTrack track = ProjectUtil.addVideoTrack(project, videoInfo.getPath(), 0.0f);
				project.getDocument().setDuration(track.getOutPoint());

				// A defaultAspectRatio of 2 forces a 1:1 crop; resetCropView applies the same rule
				// again after each reset.
				if (taopaiParams.defaultAspectRatio == 2) {
					cropView.getCropImageView().setTargetAspectRatio(1);
				}
			}
		}

		int coverSize = LayoutHelper.getCoverSize(this);
		// The square size is set only when the preview sits in a LinearLayout, since the layout
		// params type has to match the parent.
		if (coverPreview.getParent() instanceof LinearLayout) {
			coverPreview.setLayoutParams(new LinearLayout.LayoutParams(coverSize, coverSize));
		}
		videoPreview = findViewById(R.id.video_preview);
		handler = new Handler(this);
		bizScene = getIntent().getStringExtra("biz_scene");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// In the iHome scene a video preview replaces the still cover, and message 1 with arg1 0
		// starts looping playback from the beginning.
		if (isIHomeScene()) {
			coverPreview.setVisibility(View.GONE);
			videoPreview.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
		}

		thumbnailList = findViewById(R.id.cover_thumbnails);
		thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					hintText.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Starts with no frames; loadThumbnails supplies them once the count is known.
		thumbnailAdapter = new CoverFrameAdapter(thumbnailList,null);
		thumbnailAdapter.setOnItemClickListener(new CoverFrameAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				hintText.setVisibility(View.INVISIBLE);
				TPUTUtil.CoverFrameUt.onFrameClick();
			}
		});
		thumbnailList.setAdapter(thumbnailAdapter);

		coverImage = findViewById(R.id.cover_image);
		findViewById(R.id.cover_pick).setOnClickListener(new CoverPickListener());

		statusText = findViewById(R.id.cover_pick_status);
		coverFrame = findViewById(R.id.cover_pick_frame);
		hintText = findViewById(R.id.share_video_cover_hint);

		findViewById(R.id.btn_complete).setOnClickListener(this::onCoverButtonClick);

		// Runs last because it needs the adapter, the hint text and the session project set up
		// above.
		loadThumbnails();
	}


	@Override
	protected void onDestroy() {
		// Clears pending message 1 so the 3-second preview loop stops before the session is
		// closed.
		handler.removeCallbacksAndMessages(null);
		session.close();
		super.onDestroy();
	}

	private static ImageLoader coverImageLoader = new ImageLoader() {
		@Override
		public void displayImage(Context context, String imgUrl, ImageView img) {
			ImageUtils2.displayPath(img, imgUrl);
		}
	};

	// 限制缩略图的个数
	public final int maxThumbnails = 20;
	public final int minThumbnails = 6;

	@Override
	public boolean handleMessage(Message msg) {
		// Restarts playback at arg1 milliseconds and reposts a copy of the message after 3000 ms,
		// so the preview loops a 3-second window from the selected time. Removing pending messages
		// first keeps a single loop alive when a new selection sends another message.
		if (msg.what == 1 && videoPreview != null) {
			videoPreview.pause();
			videoPreview.seekTo(msg.arg1);
			videoPreview.start();
			handler.removeMessages(1);
			Message newMsg = Message.obtain(msg);
			handler.sendMessageDelayed(newMsg, 3000);
		}
		return false;
	}


	/**
	 * Progress callback of the thumbnail sequence: trackNum is the index into the times array, so
	 * it is range-checked against the adapter before that one item is refreshed; null bitmaps are
	 * skipped.
	 */
	private void onFrameExtracted(FrameSequence sequence, int trackNum, Bitmap bitmap) {
		if (bitmap != null && trackNum >= 0 && trackNum < thumbnailAdapter.getItemCount()) {
			thumbnailAdapter.setFrameBitmap(trackNum, bitmap);
			thumbnailAdapter.notifyItemChanged(trackNum);
		}
	}


	private void loadThumbnails() {
		Project project = session.getProject();
		int duration = ProjectUtil.getDuration(project);
		int thumbnailCount = computeThumbnailCount();
		// Frames are spaced by integer division, e.g. 12000 ms over 12 thumbnails gives a 1000 ms
		// step and times 0, 1000 … 11000 ms, so the end of the video itself is never sampled.
		int thumbnailSize = duration / thumbnailCount;

		List<CoverFrameAdapter.CoverFrame> coverList = new ArrayList<>();
		long[] times = new long[thumbnailCount];
		for (int i = 0; i < thumbnailCount; ++i) {
			long millsTime = i * thumbnailSize;
			// Only the first frame starts out marked as selected.
			if (i == 0) {
				coverList.add(new CoverFrameAdapter.CoverFrame(millsTime, true));
			}else{
				coverList.add(new CoverFrameAdapter.CoverFrame(millsTime, false));
			}
			// The extractor takes microseconds, so 1000 ms becomes 1,000,000.
			times[i] = TimeUnit.MILLISECONDS.toMicros(millsTime);
		}

		// Times and the progress listener are set before subscribe2 is called; setThreadCount
		// receives the thumbnail width dimension.
		frameExtractor = sessionStore.createFrameSequenceFromTracks(session);
		frameExtractor.setProgressListener(this::onFrameExtracted);
		frameExtractor.extractFrames(times);

		final int imageSize = getResources().getDimensionPixelSize(R.dimen.taopai_share_cover_select_thumbnail_width);
		frameExtractor.setThreadCount(imageSize);
		// onCreate has already set thumbnailAdapter, so the frame list is normally replaced in
		// place.
		if (thumbnailAdapter == null) {
			thumbnailAdapter = new CoverFrameAdapter(thumbnailList, coverList);
		} else {
			thumbnailAdapter.setFrames(coverList);
		}
		frameExtractor.subscribe2();
		// A selection records its time, then either loops the video preview from it (iHome) or
		// shows the bitmap in the preview and, if visible, resets the crop view to it; in both
		// cases the custom cover is deselected.
		thumbnailAdapter.setOnFrameSelectListener(new CoverFrameAdapter.FrameSelectListener() {
			@Override
			public void onFrameSelected(Bitmap bitmap, long timeMs) {
				selectedTimeMs = timeMs;
				if (isIHomeScene()) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = (int) selectedTimeMs;
					handler.sendMessage(msg);
				} else {
					TrackerUt.TRACKER.onFrameSelect(taopaiParams);
					coverPreview.setImageBitmap(bitmap);

					if (cropView.getVisibility() == View.VISIBLE) {
						cropView.getCropImageView().setImageBitmap(bitmap);
						resetCropView();
					}
				}
				updateSelectedState(false);
			}
		});
		thumbnailAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackerUt.TRACKER.onActivityResume(this, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TrackerUt.TRACKER.onActivityPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 3 is the one set by CoverPickListener; select_result holds the picked
		// paths.
		if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			List<String> imgs = data.getStringArrayListExtra("select_result");
			// In the template scene the image is decoded into the crop view and cropped on
			// completion; otherwise the picked file itself becomes the cover, provided it is a
			// readable file.
			if (!TextUtils.isEmpty(taopaiParams.bizScene) && taopaiParams.bizScene.equals("template")) {
				if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0))) {
					loadPickedImage(imgs);
				}
			} else {
				File file = new File(imgs.get(0));
				if (file.isFile() && file.canRead()) {
					coverFile = file;
					ImageUtils2.displayFile(coverImage, coverFile);
					ImageUtils2.displayFile(coverPreview, coverFile);
					statusText.setText(R.string.share_video_cover_select);
					updateSelectedState(true);
				}
			}
		}
	}

	private void loadPickedImage(List<String> imgs2) {
		// Decodes the first path at the crop view's current size. An error shows a toast and
		// resets the selection, a null bitmap only resets it, and success loads the crop view and
		// marks the custom cover selected.
		DisplayOptions2 options = new DisplayOptions2.DisplayOptionsBuilder()
				.setSizeLegacy(cropView.getWidth(),cropView.getHeight())
				.build();
		ImageUtils2.loadBitmap(imgs2.get(0), options)
				.subscribe(new SingleObserver() {
					@Override
					public void onError(Throwable e) {
						ToastUtil.showToast(ShareVideoCoverActivity.this, R.string.share_video_image_error);
						resetCoverState();
					}

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(Object o) {
						onBitmapLoaded((BitmapDrawable) o);
					}

					public void onBitmapLoaded(BitmapDrawable drawable) {
						Bitmap bitmap = drawable.getBitmap();
						if (bitmap != null) {
							coverImage.setImageBitmap(bitmap);
							cropView.getCropImageView().setImageBitmap(bitmap);
							resetCropView();
							showPickedCover();
						} else {
							resetCoverState();
						}
					}
				});
	}

	private void resetCoverState() {
		statusText.setText(R.string.share_video_cover_select);
		updateSelectedState(false);
	}

	private void showPickedCover() {
		statusText.setText(R.string.share_video_cover_select);
		updateSelectedState(true);
	}


	/**
	 * The selected state of coverImage is what onCoverButtonClick reads: true means use the custom
	 * image. Selecting it also clears the thumbnail selection by passing index -1.
	 */
	private void updateSelectedState(boolean selected) {
		if (selected) {
			coverImage.setSelected(true);
			coverFrame.setSelected(true);
			statusText.setVisibility(View.GONE);
			if (thumbnailAdapter != null) {
				thumbnailAdapter.selectFrame(-1);
			}
		} else {
			coverImage.setSelected(false);
			coverFrame.setSelected(false);
			statusText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the single-select picker with request code 3; in the template scene it also calls
	 * closeCrop, and the result is cropped later in cropView.
	 */
	private class CoverPickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			TPUTUtil.CoverTrackerUt.onPickImageClick();
			hintText.setVisibility(View.INVISIBLE);

			ImageConfig.Builder builder = new ImageConfig.Builder(coverImageLoader);
			if (!TextUtils.isEmpty(taopaiParams.bizScene) && taopaiParams.bizScene.equals("template")) {
				builder.singleSelect().closeCrop().requestCode(3);
			} else {
				builder.singleSelect().requestCode(3);
			}

			Project project = session.getProject();
			// With a positive project aspect ratio the picker is asked to crop to the project's
			// width and height, e.g. 720 by 1280; otherwise no crop size is passed.
			Pair<Integer, Integer> widthAndHeight = ProjectUtil.getAspectRatio(project) > 0 ? new Pair<>(project.getWidth(), project.getHeight()) : null;
			if (widthAndHeight != null) {
				builder.crop(widthAndHeight.first, widthAndHeight.second, -1, -1);
			}
			ImagePicker.open(ShareVideoCoverActivity.this, builder.build());
		}
	}

	/**
	 * Shows the dialog first, then takes the custom image path if coverImage is selected, or else
	 * extracts the frame at selectedTimeMs.
	 */
	private void onCoverButtonClick(View view) {
		TPUTUtil.CoverTrackerUt.onCompleteClick(selectedTimeMs);
		if (shareDialog == null) {
			shareDialog = new MessageDialog(ShareVideoCoverActivity.this);
		}
		shareDialog.show();
		if (coverImage.isSelected()) {
			confirmCover();
		} else {
			extractCoverFrame();
		}
	}

	private void confirmCover() {
		TPUTUtil.CoverTrackerUt.onCustomCoverConfirm();
		if (coverFile != null) {
			onCoverSaved(coverFile, null);
		} else {
			saveCroppedCover();
		}
	}


	/**
	 * Common end of every save path. On error it only logs and returns, leaving the dialog and the
	 * activity open; on success it closes the dialog and finishes with the file.
	 */
	private void onCoverSaved(final File file, final Throwable error) {
		if (error != null) {
			Logger5.errorWithCause("VideoCoverActivity", "failed to create video cover", error);
			return;
		}
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog.hide();
		}
		finishWithCover(file);
	}

	private void finishWithCover(File file) {
		// A null or unreadable file ends with RESULT_CANCELED; otherwise the file is sent to the
		// media scanner and its path is returned under coverPath.
		if (file == null || !file.canRead()) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else {
			Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaScannerIntent.setData(Uri.fromFile(file));
			sendBroadcast(mediaScannerIntent);

			Intent resultIntent = new Intent();
			resultIntent.putExtra("coverPath", file.getPath());
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	private boolean isIHomeScene() {
		return "iHome".equals(bizScene);
	}


	private void resetCropView() {
		cropView.reset();
		if (taopaiParams.defaultAspectRatio == 2) {
			cropView.getCropImageView().setTargetAspectRatio(1);
		}
	}

	/**
	 * 缩略图数量是时间除以1000,最多不能超过20个
	 */
	private int computeThumbnailCount() {
		// Clamped to 6..20, e.g. 3500 ms gives 3 and rises to 6, 45000 ms gives 45 and drops to
		// 20, and 12000 ms stays 12; the result is never 0, which keeps the division in
		// loadThumbnails defined.
		int count = ProjectUtil.getDuration(session.getProject()) / 1000;
		if (count > maxThumbnails) {
			return maxThumbnails;
		}
		if (count < minThumbnails) {
			return minThumbnails;
		}
		return count;
	}

	private void extractCoverFrame() {
		final Project project = session.getProject();
		final boolean ihome = isIHomeScene();
		final File coverFile = ProjectUtil.getCoverFile(this, project, ihome);
		final FrameSequence sequence = sessionStore.createFrameSequenceFromTracks(session);

		// Start and end are the same time with a count of 1, so a single frame is requested at the
		// chosen time.
		sequence.extractRange(
				TimeUnit.MILLISECONDS.toMicros(Math.max(0, selectedTimeMs)),
				TimeUnit.MILLISECONDS.toMicros(Math.max(0, selectedTimeMs)),
				1
		);
		sequence.setThreadCount(project.getWidth());
		// The listener captures the project, target file and scene so onFrameReady can crop and
		// save without reading them again.
		sequence.setProgressListener((seq, track, bitmap) ->
				onFrameReady(project, coverFile, ihome, seq, track, bitmap));
		sequence.subscribe2();
	}

	private void onFrameReady(final Project project, File file, boolean ihome, FrameSequence sequence, int track, Bitmap bitmap) {
		// When the crop view is shown, the frame is cropped to the output size: scale is the
		// project width over the thumbnail width dimension, e.g. 720 / 180 = 4.0.
		if (cropView.getVisibility() == View.VISIBLE) {
			cropView.getCropImageView().setImageBitmap(bitmap);
			final int size = getResources().getDimensionPixelSize(R.dimen.taopai_share_cover_select_thumbnail_width);
			final float scale = (float) project.getWidth() / size;
			// getFixedCroppedBitmap直接裁剪到固定输出大小
			bitmap = cropView.getFixedCroppedBitmap(scale);
		}
		// The outcome goes to onCoverSaved, with a RuntimeException when the bitmap could not be
		// written.
		boolean result = ImageUtil.saveBitmap(file, bitmap);
		if (result) {
			onCoverSaved(file, null);
			return;
		}
		onCoverSaved(null, new RuntimeException("generate cover fail"));
	}

	private void saveCroppedCover() {
		final Project project = session.getProject();
		final boolean ihome = isIHomeScene();
		File coverFile = ProjectUtil.getCoverFile(this, project, ihome);
		// The crop is read from the view on the calling thread; only the file write is handed to
		// AsyncTask.
		Bitmap bitmap = cropView.getCroppedBitmap();

		AsyncTask.execute(()->{
			saveBitmapCover(bitmap, coverFile, ihome);
		});
	}

	private void saveBitmapCover(Bitmap bitmap, File file, boolean ihome) {
		boolean result = ImageUtil.saveBitmap(file, bitmap);
		// Both outcomes are posted through MainThreadHandler, so onCoverSaved and finish run on
		// the main thread.
		if (result) {
			MainThreadHandler.post(() ->
					onBitmapSaved(file));
		} else {
			MainThreadHandler.post(() -> onBitmapSaveFailed());
		}
	}

	private void onBitmapSaved(File file) {
		onCoverSaved(file, null);
	}

	private void onBitmapSaveFailed() {
		onCoverSaved(null, new RuntimeException("save bitmap fail"));
	}

}
