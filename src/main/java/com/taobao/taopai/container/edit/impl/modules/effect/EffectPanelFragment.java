/*
 * Runs a special-effect panel: a thumbnail timeline, plus a list of three effects applied by
 * pressing and holding. Holding an effect submits an add request for a track from the current play
 * position to the end, and releasing it submits a matching removal. The in-point is shared between
 * the two through lastS. Scrolling the timeline pauses and seeks the player. Player progress
 * scrolls the timeline back, and effect-data changes redraw the gradient overlay. All
 * collaborators come from the host EditorController, and the listener is removed in onDestroyView.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.SpacingDecoration;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.EffectTrack;

import app.support.BitmapLoader;
import app.support.CustomizerRegistry;
import app.support.EditorController;
import app.support.EditorStateListener;
import app.support.EffectEditor;
import app.support.GradientDecoration;
import app.support.PlaybackController;
import app.support.RulerAdapter;
import app.support.ToolItem;
import app.support.ToolListAdapter;
import app.support.ToolViewHolder;
import app.support.VideoEditor;

public final class EffectPanelFragment extends CustomFragment<EffectPanelModule> {

	/**
	 * Ruler of thumbnails. It converts between scroll offset and time in seconds.
	 */
	private RulerAdapter mTimelineAdapter;

	private ToolListAdapter mEffectListAdapter;

	private EffectEditor mEffectEditor;
	private PlaybackController mPlayerController;
	private VideoEditor mVideoEditor;
	/**
	 * Item decoration that paints effect ranges over the timeline. Its state is refreshed by the
	 * two onEffectTrack methods.
	 */
	private GradientDecoration mEffectTrackVisualizer;
	private BitmapLoader mThumbnailer;
	private EditorStateListener mStateListener;

	@Override
	@SuppressLint("ResourceType")
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final EditorController host = getModule().getHost();
		// The listener is kept in a field so onDestroyView can remove the same instance.
		host.addListener(mStateListener = new EditorStateListener() {

			@Override
			public void onPlayStateChanged(final String stateType, final Object data) {

				switch (stateType) {
				case "state_player_video_progress":
					// Progress comes in as an int and is divided by 1000, for example 2500 becomes
					// 2.5, before the ruler scrolls to it.
					final float time = (int) data / 1000.0f;
					mTimelineAdapter.scrollToTime(time);
					break;
				default:
					break;
				}
			}

			@Override
			public void onEditorDataChanged(final String type) {

				switch (type) {
				case "state_data_speffectchange":
					// Both overlay and committed effect gradients are redrawn whenever
					// special-effect data changes.
					onEffectTrackOverlayChanged();
					onEffectTrackChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onCommandResponse(final String key, final Object add) {

			}
		});

		mEffectEditor = host.getEditController();
		mVideoEditor = host.getSessionModule();
		mPlayerController = host.getPlaybackController();
        if(getArguments() != null) {
            String bgColor = getArguments().getString("key_module_bgcolor");
            if(bgColor != null && !"".equals(bgColor)) {
                int bgColorId = CustomizerRegistry.getInstance().getResourceId(bgColor);
                if(bgColorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), bgColorId));
                }
            }
        }

		final ToolItem[] effectList = getEffectList(getContext());
		mThumbnailer = mVideoEditor.getThumbnailer();
		mTimelineAdapter = new RulerAdapter(getContext(), mThumbnailer);
		// Gives the ruler the clip length, the duration divided by 1000.
		mTimelineAdapter.setProgress(mVideoEditor.getDuration() / 1000.0f);

		// Must be built after mTimelineAdapter, because it reads positions from that adapter.
		mEffectTrackVisualizer = new GradientDecoration(mTimelineAdapter);

		// click listener
		mEffectListAdapter = new ToolListAdapter(effectList, new ToolViewHolder.ToolListener() {
			@Override
			public void onPress(final ToolItem item) {
				// A press starts a live effect track from the current play position to the end of
				// the clip and submits it as an addition.
				final EffectEditor.EditRequest request = new EffectEditor.EditRequest();
				request.type = "type_speffect";
				request.add = true;

				final EffectTrack overlayTrack = mEffectEditor.newTrack();
				overlayTrack.setEffect(item.id);
	            overlayTrack.setInPoint(mPlayerController.getPosition() / 1000.0f);
	            overlayTrack.setOutPoint(mPlayerController.getDuration() / 1000.0f);

				request.track = overlayTrack;
				mEffectEditor.submit(request);
				// Stores the in-point so onRelease can describe the same track.
				lastS = overlayTrack.getInPoint();
			}

            @Override
            public void onRelease(ToolItem item) {
                // The release describes a track with the same effect and the in-point stored at
                // press time, submitted with add false.
                final EffectEditor.EditRequest request = new EffectEditor.EditRequest();
                request.type = "type_speffect";
                request.add = false;

                final EffectTrack overlayTrack = mEffectEditor.newTrack();
                overlayTrack.setEffect(item.id);
				overlayTrack.setInPoint(lastS);
                overlayTrack.setOutPoint(mPlayerController.getDuration() / 1000.0f);
                request.track = overlayTrack;
                mEffectEditor.submit(request);
            }

            @Override
			public void onTap() {
				// A tap removes every track of type "type_speffect" through the editor.
				mEffectEditor.remove("type_speffect");
			}
		});

		// Sets the overlay alpha for the colour of each effect in the list.
		mEffectTrackVisualizer.updateAlphas(effectList, 240);

		final RecyclerView timelineView = view.findViewById(2131365360);
		timelineView.setAdapter(mTimelineAdapter);
		timelineView.addItemDecoration(new SpacingDecoration(getContext()));
		timelineView.addItemDecoration(mEffectTrackVisualizer);

		timelineView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final RecyclerView view, final int newState) {
				switch (newState) {
				// When scrolling stops, the player is moved to the ruler time in milliseconds, for
				// example 2.3456 s rounds to 2346.
				case RecyclerView.SCROLL_STATE_IDLE: {
					float timeF = mTimelineAdapter.getCurrentTime();
					mPlayerController.seekTo(Math.round(timeF * 1000));
					break;
				}
				case RecyclerView.SCROLL_STATE_DRAGGING:
					// Starting a drag pauses playback so the ruler and the player do not fight
					// over the position.
					mPlayerController.pause();
					break;
				}
			}

			@Override
			public void onScrolled(final RecyclerView view, final int dx, final int dy) {
				// Vertical-only or zero scroll events are ignored.
				if (0 == dx) {
					return;
				}
				switch (view.getScrollState()) {
				case RecyclerView.SCROLL_STATE_IDLE:
					break;
				// Only user drags seek here. Fling settling and programmatic scrolls, such as
				// scrollToTime, do not trigger a seek until the scroll becomes idle.
				case RecyclerView.SCROLL_STATE_DRAGGING:
					float timeF = mTimelineAdapter.getCurrentTime();
					mPlayerController.seekTo(Math.round(timeF * 1000));
					break;
				}
			}
		});

		// effect list
		final RecyclerView toolView = view.findViewById(2131365353);
		toolView.setHasFixedSize(true);
		toolView.setAdapter(mEffectListAdapter);

		// Initial paint of both gradients at the current position. This runs after the decoration
		// has been attached.
		onEffectTrackOverlayChanged();
		onEffectTrackChanged();
	}

	/**
	 * In-point, in seconds, of the effect last pressed, shared between onPress and onRelease.
	 */
	private float lastS;
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(2131493639, null);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		getModule().getHost().removeListener(mStateListener);
		super.onDestroyView();
	}

	protected void onEffectTrackOverlayChanged() {
		// Overlay tracks are drawn as the end gradient, up to the current position in seconds.
		mEffectTrackVisualizer.setEndGradient(mEffectEditor.getOverlayGroup(), mPlayerController.getPosition() / 1000.0f);
	}

	protected void onEffectTrackChanged() {
		// Committed effect tracks are drawn as the start gradient at the current position in
		// seconds.
		mEffectTrackVisualizer.setStartGradient(mEffectEditor.getEffectGroup(), mPlayerController.getPosition() / 1000.0f);
	}

	/**
	 * Builds the fixed effect list with ids 401 to 403. Each id becomes the effect passed to
	 * EffectTrack.setEffect.
	 */
	static final ToolItem[] getEffectList(final Context context) {
		return new ToolItem[] {
				newEffect(context, 401, 2131233377, 2131758129, 2131101089),
				newEffect(context, 402, 2131233376, 2131758128, 2131101088),
				newEffect(context, 403, 2131233375, 2131758127, 2131101087)
		};
	}

	/**
	 * Resolves the tint colour and title text now through Resources, while the icon is kept as a
	 * resource id for the adapter.
	 */
	private static ToolItem newEffect(final Context context, final int id, @DrawableRes final int icon, @StringRes final int title, @ColorRes final int tint) {
		final Resources res = context.getResources();
		final ToolItem item = new ToolItem();
		item.id = id;
		item.tintColor = res.getColor(tint);
		item.title = res.getString(title);
		item.iconRes = icon;
		return item;
	}
}
